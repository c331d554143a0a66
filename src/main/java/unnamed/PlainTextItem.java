/*
 * Leaf item that reads its text, value and src properties into fields during layoutView and then
 * calls prepareData.
 */
package unnamed;

public class PlainTextItem extends BaseLeafItem {

	private String label6,value;
	private String text;

	private int maxLength = 30;

	@Override
	public void layoutView() {
		setWrapContent();
		label6 = properties.get(AttributeNames.attrText);
		value = properties.get(AttributeNames.attrValue);
		text = properties.get(AttributeNames.attrSrc);

		prepareData();
	}

	public void prepareData(){

	}


}
