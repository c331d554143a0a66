package unnamed;

/**
 * Container that loads an image from the src attribute. The type attribute doubles as the owner
 * name.
 */
public class SplitLineElement extends ContainerComponent {
	String titleText;
	String url4;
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
		if (url4 != null && url4.length() > 0 && url4.indexOf("{") != 0 && url4.lastIndexOf("}") != url4.length() - 1) {
			setBackground(loadWaitBitmap(page.getHost().getContext()));
			// url4 holds the resolved URL from here on.
			url4 = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url4);
			resolvedImage = PathResolver.getInstance().encodePath(url4);
			page.getSession().addHttpRequest(this, this.url4, this.resolvedImage, getLayoutWidth(), getLayoutHeight(), page.isReady());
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
		url4 = properties.get(AttributeNames.attrSrc);
		titleText = properties.get(AttributeNames.attrText);
		// Loads during layout, once src has been read.
		loadUrl();
	}
}
