/*
 * Toggle row shown as a ToggleItemRowView. layoutView reads the text, value, URLs, click action
 * and checked flag from properties, strips whitespace from the text and starts loading the main
 * and secondary icons, and notifyChanged makes the view reload them. getDefaultText and
 * getScriptLabel return the value, getExtraText returns the text, and setClickable sets the row's
 * checkbox.
 */
package unnamed;

public class ToggleItem extends BaseLeafItem {
	private String imageUrl;
	private String iconUrl;
	private String linkUrl;
	private String secondaryIconUrl;
	private String value;
	private String text;
	private String checkedState="false";
	private String defaultValue=null;

	public void setText(String newText) {
		text = newText;
	}

	@Override
	public void onEnter() {
		// Only sets the server URL; no request is made here.
		if (imageUrl != null && imageUrl.length() > 0) {
			AppConfig.setServerUrl(imageUrl);
		}
	}

	public String getSecondaryIconUrl() {
		return this.secondaryIconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new ToggleItemRowView(page.getHost().getContext(), this);
		}
	}

	@Override
	public void layoutView() {
		setWrapContent();
		text = properties.get(AttributeNames.attrText);
		value = properties.get(AttributeNames.attrValue);
		imageUrl = resolveText(properties.get(AttributeNames.attrUrl));
		iconUrl = resolveText(properties.get(AttributeNames.attrImg));
		secondaryIconUrl = resolveText(properties.get(AttributeNames.attrBackground));
		linkUrl = properties.get(AttributeNames.attrOnClick);
		checkedState = properties.get(AttributeNames.attrChecked);
		// Whitespace is stripped only from non-null text, so a missing attribute leaves text null.
		if(text!=null)
			setText(stripWhitespace(text));

		loadImage(iconUrl);
		loadImage(secondaryIconUrl);

	}

	@Override
	public void notifyChanged() {
		if (view != null) {
			((ToggleItemRowView) this.view).loadImages();
		}

	}

	@Override
	public void setLabel(String val) {
		value = val;

	}

	@Override
	public void setTarget(String target) {
		linkUrl = target;
	}

	@Override
	public void setUrl(String url) {
		this.imageUrl = url;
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
	public void release() {
		super.release();
	}
	
	@Override
	public void setClickable(String clickable){
		this.clickable = clickable;
		ToggleItemRowView cbv = (ToggleItemRowView)this.view;
		// applyFullWidth must have created the view first. When the row has no checkbox, only the
		// clickable field changes.
		if(cbv.checkBox != null)
		if(clickable.equalsIgnoreCase("true")){
			cbv.checkBox.setChecked(true);
		}else {
			cbv.checkBox.setChecked(false);
		}
		
	}
	@Override
	public String getScriptLabel(){
		return value;
	}

	@Override
	public String getUrl() {

		return imageUrl;
	}

	@Override
	public String getTarget() {

		return linkUrl;
	}
	
	
}
