package unnamed;

public class PlainTextItem extends BaseItem2 {

	private String label6,value;
	private String text;

	private int maxLength = 30;

	@Override
	public void layoutView() {
		setWrapContent();
		label6 = CommandQueue.get(Attrs.attrText);
		value = CommandQueue.get(Attrs.attrValue);
		text = CommandQueue.get(Attrs.attrSrc);

		// Runs after all three attributes are read, so overrides can use them.
		prepareData();
	}

	public void prepareData(){

	}


}
