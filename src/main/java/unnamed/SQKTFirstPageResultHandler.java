/*
 * Handles request results for the first page; only what=0 is acted on, and every other value is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.wyjq.activity.SQKTFirstPage;

public class SQKTFirstPageResultHandler extends Handler {
    final SQKTFirstPage page;

    public SQKTFirstPageResultHandler(SQKTFirstPage page){
        this.page = page;
	}

    public void handleMessage(Message msg)
    {
        HashMap data;
        boolean result;
        switch(msg.what) {
        default:
            break;

        case 0:
            // msg.obj must be a map whose "result" is a Boolean; a null map skips straight to
            // restoring the callback.
            data = (HashMap)msg.obj;
            if(data != null) {
                result = ((Boolean)data.get("result")).booleanValue();
                UmengAnalytics.recordEvent(page, "card_asy_sjjApplySo.action");
                if(result) {
                    page.showResult(data);
                } else {
                    String desc = (String)data.get("desc");
                    // An empty desc falls back to a fixed failure text, so the error dialog always
                    // has a message.
                    if(StringUtils.isEmpty(desc))
                        page.showErrorDialog(1, "获取数据失败");
                    else
                        page.showErrorDialog(1, desc);
                }
            }
            // The page's request callback is restored for every what=0 message, whether or not
            // data arrived.
            page.setCallback(page.requestCallback);
            break;
        }
    }
}
