/*
 * Binds one URL to a click on a BillPageView element. The url field can be reassigned after
 * construction.
 */
package unnamed;

import android.view.View;

/**
 * 链接点击监听器
 * <p/>
 * url非空且轮询运行时：暂停轮询→唤醒→调用ActionDispatcher.dispatchSilently(url)
 */
public class LinkClickListener implements View.OnClickListener {
    final BillPageView owner;
    String url;

    public LinkClickListener(BillPageView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // A null or empty URL returns before the polling controller is touched, so such a click
        // leaves polling as it is.
        if (StringUtils.isEmpty(url))
            return;
        if (!PollingController.getInstance().isRunning())
            return;
        PollingController.getInstance().setIdle();
        PollingController.getInstance().wake();
        ActionDispatcher.dispatchSilently(url);
    }
}
