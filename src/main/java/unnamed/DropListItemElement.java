package unnamed;

/**
 * 文字列表项
 */
public class DropListItemElement extends BaseLeafItem {

	private String value = "";
	private String label4="";


	public void setLabel2(String label2) {
		label4 = label2;
	}

	@Override
	public void layoutView() {
		label4 = properties.get(AttributeNames.attrText);
		value = properties.get(AttributeNames.attrValue);
		setWrapContent();

		// Present values are passed through stripWhitespace; a null stays null, and the getters
		// return "" instead.
		if(label4!=null)
			setLabel2(stripWhitespace(label4));
		if (value!= null )
			setLabel(stripWhitespace(value));

	}

	@Override
	public void setLabel(String val) {
		value = val;
	}

	@Override
	public String getExtraText() {
		return label4==null?"":label4;
	}

	@Override
	public String getDefaultText() {
		return value==null?"":value;
	}

	@Override
	public String getScriptLabel(){
		return value==null?"":value;
	}

}
