package unnamed;

/**
 * Container that loads an image from the src attribute. The type attribute doubles as the owner
 * name.
 */
public class SplitLineElement extends ContainerComponent {
	String titleText;
	String imageUrl;
	String mode;

	public SplitLineElement() {
	}

	@Override
	public void setOwnerName(String mode) {
		this.mode = mode;
	}

	@Override
	public String getOwnerName() {
		return mode;
	}

	public String getTitle() {
		return titleText;
	}

	/**
	 * A value that starts with "{" or ends with "}" is skipped, not only a full "{...}".
	 */
	public void loadUrl() {
		// Placeholder values like "{...}" are not loaded
		if (imageUrl != null && imageUrl.length() > 0 && imageUrl.indexOf("{") != 0 && imageUrl.lastIndexOf("}") != imageUrl.length() - 1) {
			setBackground(loadWaitBitmap(page.getHost().getContext()));
			// imageUrl holds the resolved URL from here on.
			imageUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), imageUrl);
			resolvedImage = PathResolver.getInstance().encodePath(imageUrl);
			page.getSession().addHttpRequest(this, this.imageUrl, this.resolvedImage, getLayoutWidth(), getLayoutHeight(), page.isReady());
		}
	}

	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new ImageTextView(page.getHost().getContext(), this);
			onReady();
		}
	}

	@Override
	public void onReady() {
		((ImageTextView)view).refresh();
	}

	@Override
	public void layoutView() {
		setWrapContent();
		mode = properties.get(AttributeNames.attrType);
		imageUrl = properties.get(AttributeNames.attrSrc);
		titleText = properties.get(AttributeNames.attrText);
		// Loads during layout, once src has been read.
		loadUrl();
	}
}
