/*
 * Stores the selected target array on WYJQIndexPage and starts a request whose action is its first
 * element, using the page's stored parameters; it always accepts.
 */
package unnamed;

import project.wyjq.activity.WYJQIndexPage;

public class RequestResultCallback implements ArrayFilter {
    final WYJQIndexPage page;

    public RequestResultCallback(WYJQIndexPage page) {
        this.page = page;
    }

    @Override
    public boolean accept(Object[] targetResult) {
        WYJQIndexPage.setCachedData(page, targetResult);
        page.startRequest(page.requestParams, targetResult[0].toString(), WYJQIndexPage.getHandler(page), "正在加载...", true, true, false);
        return true;
    }
}
