/*
 * Represents one checkbox option. layoutView reads its text, value and checked flag from
 * properties. applyFullWidth then builds a CheckBoxView, turns the stored flag into "true" or
 * "false" and sets the view to match. After that, getClickable and setClickable read and write the
 * live view. getDefaultText and getScriptLabel return the value, and getExtraText returns the
 * display text.
 */
package unnamed;

public class CheckBoxItem extends  BaseLeafItem {

	private String checkedState="false";
	private String value;
	private String text;

	public void setCheckedState(String checkedState) {
		this.checkedState = checkedState;
	}

	@Override
	public String getClickable() {
		return ((CheckBoxView) view).isChecked()?"true":"false";
	}

	public String getText() {
		return text;
	}

	public String getCheckedState() {
		return checkedState;
	}



	@Override
	public void applyFullWidth() {
		if(view==null) {
			view = new CheckBoxView(page.getHost().getContext(),this);

			// Only "1" (any case) checks the box. "0", null and every other string leave it
			// unchecked with checkedState "false".
			if(checkedState!=null) {
				if(checkedState.equalsIgnoreCase("0")) {
					checkedState="false"; ((CheckBoxView) view).setChecked(false);
				} else if(checkedState.equalsIgnoreCase("1")) {
					checkedState = "true"; ((CheckBoxView) view).setChecked(true);
				}   else {
						checkedState = "false";((CheckBoxView) view).setChecked(false);
				}

			} else {
				checkedState = "false";((CheckBoxView) view).setChecked(false);
			}

			((CheckBoxView) view).setText(text);

		}
	}

	@Override
	public void layoutView() {
		text = properties.get(AttributeNames.attrText);
		value = properties.get(AttributeNames.attrValue);
		// This may store null when the attribute is absent; applyFullWidth turns null into "false"
		// when it builds the view.
		checkedState = properties.get(AttributeNames.attrChecked);
		setWrapContent();
	}

	@Override
	public void setLabel(String val) {
		value = val;
	}

	@Override
	public String getExtraText() {
		return text;
	}

	@Override
	public String getDefaultText() {
		return value;
	}


	@Override
	public void setClickable(String clickable){
		this.clickable = clickable;
		CheckBoxView cbv = (CheckBoxView)this.view;
		// The view must already exist. "TRUE" or "true" checks it, and any other string unchecks
		// it.
		if(clickable.equalsIgnoreCase("true")){
			 cbv.setChecked(true);
		}else {
			 cbv.setChecked(false);
		}

	}
	@Override
	public String getScriptLabel(){
		return value;
	}

}
