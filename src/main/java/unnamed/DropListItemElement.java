package unnamed;

/**
 * 文字列表项
 */
public class DropListItemElement extends BaseLeafItem {

	private String value = "";
	private String text="";


	public void setText(String newText) {
		text = newText;
	}

	@Override
	public void layoutView() {
		text = properties.get(AttributeNames.attrText);
		value = properties.get(AttributeNames.attrValue);
		setWrapContent();

		// Present values are passed through stripWhitespace; a null stays null, and the getters
		// return "" instead.
		if(text!=null)
			setText(stripWhitespace(text));
		if (value!= null )
			setLabel(stripWhitespace(value));

	}

	@Override
	public void setLabel(String val) {
		value = val;
	}

	@Override
	public String getExtraText() {
		return text==null?"":text;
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
