package unnamed;

import com.lanvelix.creditspace.Client;

/**
 * Loads a further page off the UI thread. A false result posts LoadFinishedCallback through the
 * client, while true or an exception only clears the loading flag.
 */
class PagedListNextPageLoader extends Thread {
    final PagedListView listView;

    final String url;

    PagedListNextPageLoader(PagedListView listView, String url) {
        this.listView = listView;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            boolean b = this.listView.model.loadChildPage(url, "additional", "POST", true);
            if (!b)
                ((Client) ClientHolder.getInstance().getListener().getContext()).execute(new LoadFinishedCallback(this));
            else {
                this.listView.loadingInProgress = false;
            }
        } catch (Exception e) {
            this.listView.loadingInProgress = false;
            CrashReporter.getInstance().writeLog("\u6570\u636e\u52a0\u8f7d\u5931\u8d25", e.getLocalizedMessage());//数据加载失败
        }
    }
}
