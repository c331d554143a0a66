/*
 * Click handler for text links. A non-empty URL runs the element's onEnter and then issues a GET
 * through the client listener; otherwise a non-empty target is dispatched as a page action.
 */
package unnamed;

import android.view.View;

class TextLinkClickListener implements android.view.View.OnClickListener{
	final ClickableTextView owner;

	TextLinkClickListener(ClickableTextView ctv) {
		owner = ctv;
	}
	
	public void onClick(View view) {
			// The URL comes first, so a link that has both a URL and a target never dispatches the
			// target.
			if (owner.item.getUrl() != null && owner.item.getUrl().length() > 0) {
				owner.item.onEnter();
				ClientHolder.getInstance().getListener().request("GET", false);
			} else {
				if (owner.item.getTarget() != null && owner.item.getTarget().length() > 0) {
					ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), owner.item.getTarget(), "", (byte) 1);
				}
			}
	}
}
