/*
 * Rebuilds parts of the component tree from markup. updateInnerXml and updateInnerXmlWithFlags
 * parse a given string, while updateInnerXmlFromUrl and loadComponent fetch a server-relative URL
 * with CachingPageFetcher; replaceComponent swaps one component for another in place. Parsed
 * results go to refreshInnerXml, which chooses a follow-up step and hands it to execute on the
 * Client taken from ClientHolder's listener context. LoadingDialogManager's loading dialog is
 * shown as a load starts and dismissed on the failure paths, where an exit alert usually follows.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanvelix.creditspace.Client;

public class ComponentUpdater {

	 /**
	  * Inside a ListContainer, the container swaps the item itself. Otherwise the component list
	  * and the Android view group are each edited at the old entry's position, which needs a
	  * ViewGroup parent view and the old component in its parent's child list.
	  */
	 public void replaceComponent(Component currentComp, Component newComp) {

	        Component targetParentComps = currentComp.getParent();

	        // 如果parentcomps是listcontainer 
	        if (targetParentComps instanceof ListContainer) {

	            // 由listcontainer替换其中的comp
	            ((ListContainer) targetParentComps).replaceItem(currentComp, newComp);

	        } else {

	            ViewParent viewParent = currentComp.getView().getParent();

	            int viewIndex = ((ViewGroup) viewParent).indexOfChild(currentComp.getView());

	            int index = targetParentComps.getChildren().indexOf(currentComp);

	            // Removing then inserting at one index keeps sibling order: replacing b in [a, b,
	            // c] gives [a, new, c].
	            targetParentComps.getChildren().remove(index);

	            targetParentComps.getChildren().add(index, newComp);

	            ((ViewGroup) viewParent).removeViewAt(viewIndex);

	            ((ViewGroup) viewParent).addView(newComp.getView(), viewIndex);

	        }

	    }

	 
	
	/**
	 * Acts on parsed content elementComp1 for target elementComp. Empty content ends the load with
	 * the exit alert, unless it is an ElementGroup for a VerticalPanel target, which queues
	 * ShowPageTask. Content with children and no target, if it is an AnchoredElement, is widened;
	 * it is queued as RefreshOnErrorTask when setPending returns true and released otherwise.
	 * Other content with children queues InnerXmlUpdateTask. Null content also ends with the exit
	 * alert.
	 */
	public void refreshInnerXml(final Component elementComp, final Component elementComp1,
			final String type, final String method) {
		
		if (elementComp1 != null && elementComp1.getChildren().size() == 0) {
			AppLog.logInfo("updateInnerxml", "size=0");
			LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
			if (elementComp1 instanceof ElementGroup
					&& elementComp instanceof VerticalPanel) {
				Client object = (Client) ClientHolder
						.getInstance().getListener().getContext();

				object.execute(new ShowPageTask(this, elementComp));
				return;
			}

		}
		if (elementComp1 != null && elementComp1.getChildren().size() >= 1) {

			if (elementComp == null
					&& elementComp1 != null
					&& elementComp1 instanceof AnchoredElement) {

				LoadingDialogManager.getInstance().dismissLoadingDelayed(100);

				((AnchoredElement) elementComp1).applyFullWidth();

				// Unlike loadComponent, this passes false and null for every fetch detail; only a
				// true result queues the task.
				if (((AnchoredElement) elementComp1).setPending(false, null,
						null, null, null, null, null)) {

					try {
						Client ac = (Client) ClientHolder
								.getInstance().getListener().getContext();
						ac.execute(new RefreshOnErrorTask(this, elementComp1));

					} catch (Exception e) {
						LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
					}
				} else {
					elementComp1.release();
				}

			} else {

				try {
					Client ac = (Client) ClientHolder
							.getInstance().getListener().getContext();
					// If queueing throws, the dialog closes at once; otherwise the task closes it
					// after it runs.
					ac.execute(new InnerXmlUpdateTask(this, type, elementComp, elementComp1));
				} catch (Exception e) {
					LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
				}

			}

		} else {
			
			LoadingDialogManager.getInstance().dismissLoadingDelayed(0);

			LoadingDialogManager.getInstance().showExitAlert();
		}
    }

	 /**
	     * 用给定的xml文本刷新已有元素的内容
	     * 
	     * @param elementComp
	     * @param text
	     */
	public void updateInnerXml(Component elementComp, String text,
			String type, String method, boolean b) {

		LoadingDialogManager.getInstance().showLoading(null);

		if (elementComp == null) {
			
			LoadingDialogManager.getInstance().dismissLoadingDelayed(0);

			LoadingDialogManager.getInstance().showExitAlert();
			return;
		}

		// Parsing runs on the calling thread, using the text's bytes in the platform default
		// charset; only the tree update is deferred to a task.
		final Component fac = new CachingPageFetcher(
				PageNavigator.getInstance()
						.getCurrentPage(), false).parseResponse(
				elementComp.getPage(), text.getBytes(), "", "");
		
		LoadingDialogManager.getInstance().setLoadingCancelable(true);
		
		refreshInnerXml(elementComp, fac, type, method);

	}
	
	 public void updateInnerXmlWithFlags(Component target, String xml,
			 				String method, 
							String pageId, 
							boolean replaceMode, 
							boolean syncFlag) {
	
			// With syncFlag false, the dialog is never touched, and a null target returns
			// silently.
			if (syncFlag) {
				LoadingDialogManager.getInstance().showLoading((View.OnClickListener) null);
			}
	
			if (target == null) {
				if (syncFlag) {
					LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
					LoadingDialogManager.getInstance().showExitAlert();
				}
				return;
			}
	
			final Component fac = new CachingPageFetcher(
					PageNavigator.getInstance()
							.getCurrentPage(), false).parseResponse(
					target.getPage(), xml.getBytes(), "", "");
			
			if (syncFlag) {
				LoadingDialogManager.getInstance().setLoadingCancelable(true);
			}
			// method is passed in the type slot, so it selects the update mode, and pageId fills
			// the method slot.
			refreshInnerXml(target, fac, method, pageId);

	}

	
	//将getpage内容转为component
	public void loadComponent(String url, String xmlId,
			String method, boolean flag) {
		LoadingDialogManager.getInstance().showLoading((View.OnClickListener) null);
		// The url is resolved against AppConfig's server URL and fetched with the current page's
		// user agent.
		String pageUrl = PathResolver.getInstance().resolveRelative(
				AppConfig.getServerUrl(), url);
		String userAgent = PageNavigator
				.getInstance()
				.getCurrentPage().getUserAgent();
		
		CachingPageFetcher cachingPageFetcher = new CachingPageFetcher(
				PageNavigator.getInstance()
						.getCurrentPage(), true);
		
		final Component elementComp = cachingPageFetcher.fetchPage(
				method, flag, pageUrl,
				userAgent);
		// A missing page or one with no children ends the load with the exit alert.
		if (elementComp == null || elementComp.getChildren().size() < 1) {
			LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
			LoadingDialogManager.getInstance().showExitAlert();
			return;
		} else {
			
			if (elementComp != null && elementComp instanceof AnchoredElement) {
				LoadingDialogManager.getInstance().dismissLoadingDelayed(100);
				((AnchoredElement) elementComp).applyFullWidth();
				
				// setPending receives the fetcher's cache flag, request URL, tag, raw bytes and
				// cache key, plus the resolved URL and user agent. Only a true result queues
				// ShowLoadedPopupTask; otherwise the component is released.
				if (((AnchoredElement) elementComp).setPending(
						cachingPageFetcher.cacheLoaded,
						cachingPageFetcher.requestUrl,
						cachingPageFetcher.requestTag,
						pageUrl, userAgent,
						cachingPageFetcher.responseBytes,
						cachingPageFetcher.cacheKey)) {
					try {
						Client ac = (Client) ClientHolder
								.getInstance().getListener().getContext();
						ac.execute(new ShowLoadedPopupTask(this, elementComp));

					} catch (Exception e) {
						LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
					}
				} else {
					elementComp.release();
				}

			}
			
			// Released only after setPending has read the fetcher's fields.
			cachingPageFetcher.release();
		}
	}

	
	public void updateInnerXmlFromUrl(Component elementComp, String xml,
			String method, String pageId, boolean replaceMode) {

		LoadingDialogManager.getInstance().showLoading((View.OnClickListener) null);

		if (elementComp == null) {
			LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
			LoadingDialogManager.getInstance().showExitAlert();
			return;
		}

		
		
		String pageUrl = PathResolver.getInstance().resolveRelative(
				AppConfig.getServerUrl(), xml);
		
		CachingPageFetcher cachingPageFetcher = new CachingPageFetcher(
				PageNavigator.getInstance()
						.getCurrentPage(), false);
		
		// pageId and replaceMode fill fetchPage's first two arguments, while method and pageId go
		// on to refreshInnerXml as type and method.
		final Component fac = cachingPageFetcher.fetchPage(pageId,
				replaceMode, pageUrl, PageNavigator
						.getInstance()
						.getCurrentPage()
						.getUserAgent());
		LoadingDialogManager.getInstance().setLoadingCancelable(true);
		
		
		// Released before refreshInnerXml, which needs only the returned component, not the
		// fetcher's fields.
		cachingPageFetcher.release();
		refreshInnerXml(elementComp, fac, method, pageId);
	}
}
