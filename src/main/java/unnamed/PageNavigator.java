/*
 * A process-wide page stack: pages holds the history and currentIndex marks the top. Pages that
 * are popped, trimmed or cleared move into cachedPages, and recycleCachedPages releases them
 * later. Each change of the current page sets AppConfig's server URL from that page's session id.
 * popToPageWithAnimation also removes views from the Client activity's ViewFlipper and asks the
 * PageController to animate back.
 */
package unnamed;

import android.view.View;
import android.widget.ViewFlipper;

import com.lanvelix.creditspace.Client;

import java.util.Vector;

public final class PageNavigator {

	private static PageNavigator instance;

	static {
		instance = new PageNavigator();
	}

	private int currentIndex = -1;
	private Vector<WebPage> pages = new Vector<WebPage>();
	public Vector<WebPage> cachedPages = new Vector<WebPage>(); // 缓存已经Page了的窗口，回收内存
	/**
	 * Default cap; trimHistory takes its own limit as a parameter, which shadows this field.
	 */
	private int maxPages = 40;			// 最大页面层数

	public synchronized static PageNavigator getInstance() {
		return instance;
	}

	public synchronized WebPage getPageBack(int level) {
		WebPage targetpage = null;

		// Level counts down from the top: with currentIndex 3, level 1 gives index 2. It returns
		// null when currentIndex is 0 or level is above currentIndex.
		if (currentIndex > 0 && currentIndex >= level) {
			targetpage = pages.elementAt(currentIndex - level);
		}

		return targetpage;

	}

	public synchronized void push(WebPage page) {
		pages.add(page);
		// indexOf finds the first occurrence, so currentIndex is the new last index only if the
		// page was not already on the stack.
		currentIndex = pages.indexOf(page);
		AppConfig.setServerUrl(getCurrentPage().getSessionId());

	}

	transient int counter = 0;

	public void popToPage(WebPage backbook, int toParentLevel) {
		popToPageWithAnimation(backbook, toParentLevel, "fromleft", "toright");
	}

	public void popToPageWithAnimation(WebPage backbook, int toParentLevel, String startAnimStyle,
			String endAnimStyle) {
		// 根据层级关系回收页面
		try {
			if (currentIndex > 0) {
				int backIndex = pages.indexOf(backbook);
				// Counts the pages above backbook: with 5 pages and backIndex 1 this is 3.
				int totalRemoveNum = pages.size() - (backIndex + 1); // 剩余的需要删去的页面

				if (totalRemoveNum > 0) {
					if (backIndex + 1 >= pages.size() || backIndex + 1 + totalRemoveNum > pages.size()) {
						return;
					}

					PageController listener = ClientHolder.getInstance().getListener();

					ClientHolder.getInstance().getListener();
					listener.setNavState(4);

					Client mainClientActivity = ((Client) ClientHolder.getInstance().getCurrentListener()
							.getContext());

					ViewFlipper flipper = mainClientActivity.viewFlipper;

					flipper.clearAnimation();
					flipper.setAnimationCacheEnabled(false);

					int firstDeleteIndex = backIndex + 1;
					// The top view is left out: in the example, flipper children 2 and 3 are
					// removed and child 4 stays for the goBack animation.
					int steptodelete = totalRemoveNum - 1;
					if (steptodelete == 1) {
						flipper.removeViewAt(firstDeleteIndex);
					} else if (steptodelete != 0) {
						flipper.removeViews(firstDeleteIndex, steptodelete);
					}

					flipper.clearDisappearingChildren();
					AppLog.logInfo("MyTag", "loadpage , this childcount is " + flipper.getChildCount()
							+ "  and nowchild is " + flipper.getDisplayedChild());

					// Walks downward from size-2, so the top page is kept and the lower indices
					// stay valid as elements are removed. In the example it removes pages 3 and 2,
					// and currentIndex then points at the kept top page.
					for (int i = pages.size() - 2; i > backIndex; i--) {
						WebPage page = pages.elementAt(i);
						page.notifyControls();
						cachePage(page);													//转移到cachepage中
						pages.remove(i);
					}

					currentIndex = pages.size() - 1;
					 AppConfig.setServerUrl(getCurrentPage().getSessionId());

					ClientHolder.getInstance().getListener().goBack(startAnimStyle, endAnimStyle);

				}
			}

		} catch (Exception e) {
			// Any failure, such as a context that is not a Client, is only printed, and changes
			// made so far stay in place.
			e.printStackTrace();
		}
	}

	public synchronized void pop(boolean removeSelf) {
		// Needs currentIndex >= 0, or elementAt throws. The page's session is cleared and its view
		// detached before the page goes to the cache.
		pauseCurrent();
		pages.elementAt(currentIndex).notifyControls();
		pages.elementAt(currentIndex).listRoot.setView((View) null);
		cachePage(pages.elementAt(currentIndex));
		pages.removeElementAt(currentIndex);
		currentIndex--;
		// Popping the last page leaves currentIndex at -1 and the server URL unchanged.
		if (currentIndex >= 0) {
			 AppConfig.setServerUrl(getCurrentPage().getSessionId());
		}
	}

	public synchronized int getCurrentIndex() {
		return currentIndex;

	}

	/**
	 * Releases each non-null cached page and empties the cache; when the cache is empty, no gc is
	 * requested.
	 */
	public synchronized void recycleCachedPages(int max) {
		if (cachedPages != null) {
			if (cachedPages.size() >= 1) {
				for (int i = 0; i < cachedPages.size(); i++) {
					WebPage wpage = cachedPages.elementAt(i);
					if (wpage != null) {
						wpage.release();
					}
				}
				cachedPages.removeAllElements();
				System.gc();
			}
		}

	}

	/**
	 * 返回到指定的页面
	 */
	public void showPage(WebPage gotopage) {
		popToPage(gotopage, 1);
	}

	public synchronized WebPage getCurrentPage() {
		WebPage page = null;
		try {
			if (pages != null && pages.size() > 0) {
				// With currentIndex -1 and a non-empty vector, elementAt throws; the exception is
				// caught and null is returned.
				page = pages.elementAt(currentIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	/**
	 * 不是真正删除，而是放到缓存里，以待回收
	 */
	public synchronized void cachePage(WebPage page) {

		cachedPages.add(page);

	}

	/**
	 * 页面数超过上限时移除最早的页面
	 */
	public synchronized boolean trimHistory(int maxPages) {

		// Removes at most one page per call, always the oldest at index 0. Example: 41 pages with
		// limit 40 drops index 0, decrements currentIndex so it still marks the same page, and
		// returns true.
		int removeIndex = 0;

		try {
			if (currentIndex > 0) {
				int currentPageSize = pages.size();
				if (currentPageSize > 0 && currentPageSize > maxPages) {
					// remove
					pages.elementAt(removeIndex).notifyControls();

					cachePage(pages.elementAt(removeIndex));
					pages.removeElementAt(removeIndex);
					// update
					currentIndex  = currentIndex - 1;

					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void pauseCurrent() {
		if (currentIndex >= 0) {
			try {
				if (pages.elementAt(currentIndex) != null) {
					pages.elementAt(currentIndex).clearSession();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Caches every page and then releases the whole cache, so nothing from the history survives.
	 */
	public void clearHistory() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			cachePage(pages.elementAt(i));
		}
		pages.clear();
		currentIndex = -1;
		recycleCachedPages(-1); // 回收全部的页面
	}

}
