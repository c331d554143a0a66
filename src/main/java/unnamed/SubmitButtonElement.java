package unnamed;

public class SubmitButtonElement extends TextItem {

	public SubmitButtonElement() {

	}

	@Override
	public void onEnter() {
		String ipaddrs = getTarget();

		// Only a non-empty url has an effect: it replaces the server URL, resolved against the
		// current one, and reloads.
		if (url != null &&  url.length() > 0) {
			AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url));
			ClientHolder.getInstance().getListener().request("GET", false);
		} else {
			if (ipaddrs != null && ipaddrs.length() > 0) {
			}
		}
	}

	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new ButtonView(page.getHost().getContext(), this);
			((ButtonView) view).bind();
		}
	}

	@Override
	public void layoutView() {
		setWrapContent();
		title = properties.get(AttributeNames.attrText);
		url = properties.get(AttributeNames.attrUrl);
	}
}
