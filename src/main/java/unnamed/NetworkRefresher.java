/*
 * Fetches a page fragment from a url relative to the server URL, taking the fragment directly as
 * fetchPage's return value. It then frees the fetcher and hands the fragment to RefreshCallback
 * through the Client to merge into the target component.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public class NetworkRefresher {
	public void refresh(Component field, String relativeUrl, String mode) {
		// An empty url does nothing, and no refresh step is queued.
		if (StringUtils.isEmpty(relativeUrl)) {
			return;
		}

		field.getElementId();
		String absoluteUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), relativeUrl);

		CachingPageFetcher fetcher = new CachingPageFetcher(PageNavigator.getInstance().getCurrentPage(), false);
		Component pagePiece = fetcher.fetchPage("GET", false, absoluteUrl, PageNavigator.getInstance()
				.getCurrentPage().getUserAgent());
		fetcher.release();

		((Client) ClientHolder.getInstance().getListener().getContext())
				.execute(new RefreshCallback(this, field, pagePiece, mode));
	}
}
