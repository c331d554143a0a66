/*
 * Link entry shown as an ItemView. layoutView reads the text, url, icon URL and click action from
 * properties and starts loading the icon, and notifyChanged reloads the icon into the view once
 * the view exists. onEnter only sets the server URL from the url attribute, and setUrl and
 * setTarget replace the url and the click action.
 */
package unnamed;

public class LinkItem extends BaseLeafItem {
	private String imageUrl;
	private String iconUrl;
	private String linkUrl;
	private String text;


	@Override
	public void onEnter() {
		if (imageUrl != null && imageUrl.length() > 0) {
			AppConfig.setServerUrl(imageUrl);
		}
	}

	public String getText() {
		return text;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new ItemView(page.getHost().getContext(), this);
			((ItemView)this.view).populate();
		}
	}

	@Override
	public void layoutView() {
		setWrapContent();
		text = properties.get(AttributeNames.attrText);
		imageUrl = resolveText(properties.get(AttributeNames.attrUrl));
		iconUrl = resolveText(properties.get(AttributeNames.attrImg));
		linkUrl = properties.get(AttributeNames.attrOnClick);
		loadImage(iconUrl);
	}
	@Override
	public void notifyChanged() {

		if(view != null) {
			((ItemView)this.view).loadIcon();
		}
	}
	
	@Override
	public void setUrl(String url) {
		imageUrl = url;
		
	}

	@Override
	public void setTarget(String target) {
		linkUrl = target;
	}
	
	@Override
	public void release() {
		super.release();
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
