/*
 * Handles the reply to the SJJ index request on WYJQSjjPage. A successful result is bound to the
 * page and a failed one shows its desc or a default message. The loading dialog is dismissed after
 * any what-0 reply, including a null map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.wyjq.activity.WYJQSjjPage;

public class SjjPageHandler extends Handler {
    final WYJQSjjPage page;

    public SjjPageHandler(WYJQSjjPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                HashMap resultData = (HashMap) msg.obj;
                if (resultData != null) {
                    boolean res = (Boolean) resultData.get("result");
                    // The analytics event is recorded for every non-null reply, before success is
                    // checked.
                    UmengAnalytics.recordEvent(page, "card_asy_sjjIndex.action_noLogin");
                    if (!res) {
                        String err = (String) resultData.get("desc");
                        if (StringUtils.isEmpty(err)) {
                            page.showErrorDialog(1, "获取数据失败");
                        } else {
                            page.showErrorDialog(1, err);
                        }
                    } else {
                        page.bindData(resultData);
                    }
                }

                page.dismissLoadingDialog(page.loadingDialog);
                break;
        }
    }
}
