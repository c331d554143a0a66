/*
 * Handles the reply to the SJJ apply submission and reports it through
 * SjjApplyOpenPage.dispatchPayResult as a success flag plus a message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.wyjq.activity.SjjApplyOpenPage;

public class ApplySubmitHandler extends Handler {
    final SjjApplyOpenPage page;

    public ApplySubmitHandler(SjjApplyOpenPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SjjApplyOpenPage.setPayResultData(page, new HashMap((HashMap) msg.obj));
                // Empty maps and outright request failures (what 1) report the fixed failure text,
                // and a true result reports success with an empty message.
                if (SjjApplyOpenPage.getPayResultData(page) == null || SjjApplyOpenPage.getPayResultData(page).size() <= 0) {
                    SjjApplyOpenPage.dispatchPayResult(page, false, "申请失败！\r\n请稍候尝试。");
                    return;
                } else if ((Boolean) SjjApplyOpenPage.getPayResultData(page).get("result")) {
                    SjjApplyOpenPage.dispatchPayResult(page, true, "");
                    return;
                } else {
                    Object desc = SjjApplyOpenPage.getPayResultData(page).get("desc");
                    // A missing desc falls back to the fixed failure text and a present one is
                    // trimmed, so this branch never passes null on.
                    String sz = desc == null ? "申请失败！\r\n请稍候尝试。" : desc.toString().trim();
                    SjjApplyOpenPage.dispatchPayResult(page, false, sz);
                    return;
                }
            case 1:
                SjjApplyOpenPage.dispatchPayResult(page, false, "申请失败！\r\n请稍候尝试。");
                break;
        }
    }
}
