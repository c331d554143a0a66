/*
 * Handles the reply to the SJJ apply-start request. When what is 0, the result map is stored on
 * the page, an analytics event is recorded and the map is checked. When what is 1, the request
 * failed and the same data-fetch error as an empty map is shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.wyjq.activity.SjjApplyOpenPage;

public class ApplyResultHandler extends Handler {
    final SjjApplyOpenPage page;

    public ApplyResultHandler(SjjApplyOpenPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SjjApplyOpenPage.setInitData(page, new HashMap((HashMap) msg.obj));
                UmengAnalytics.recordEvent(SjjApplyOpenPage.getPageContext(page), "card_asy_sjjApplySt.action");
                // An empty map shows the error dialog and hides the loading dialog. A true result
                // refreshes bank data without dismissing the loading dialog here. A false result
                // shows the server's desc in a message dialog.
                if (SjjApplyOpenPage.getInitData(page) == null || SjjApplyOpenPage.getInitData(page).size() <= 0) {
                    page.showErrorDialog(1, "获取数据失败！\r\n请稍后尝试。");
                    page.dismissLoadingDialog(page.loadingDialog);
                    return;
                } else if ((Boolean) SjjApplyOpenPage.getInitData(page).get("result")) {
                    SjjApplyOpenPage.refreshBankData(page);
                    return;
                } else {
                    String desc = (String) SjjApplyOpenPage.getInitData(page).get("desc");
                    page.showMessageDialog(desc, "确定");
                    page.dismissLoadingDialog(page.loadingDialog);
                    return;
                }
            case 1:
                page.showErrorDialog(1, "获取数据失败！\r\n请稍后尝试。");
                page.dismissLoadingDialog(page.loadingDialog);
                break;
        }
    }
}
