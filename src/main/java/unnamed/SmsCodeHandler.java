/*
 * Handles the reply to the SMS verification code request and passes
 * SjjApplyOpenPage.dispatchSmsResult a success flag and a message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.wyjq.activity.SjjApplyOpenPage;

public class SmsCodeHandler extends Handler {
    final SjjApplyOpenPage page;

    public SmsCodeHandler(SjjApplyOpenPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SjjApplyOpenPage.setSmsResultData(page, new HashMap((HashMap) msg.obj));
                // An empty map and an outright request failure (what 1) both send fixed failure
                // text, and a true result sends success with an empty message.
                if (SjjApplyOpenPage.getSmsResultData(page) == null || SjjApplyOpenPage.getSmsResultData(page).size() <= 0) {
                    SjjApplyOpenPage.dispatchSmsResult(page, false, "短信验证码发送失败！\r\n请稍后尝试。");
                    return;
                } else if ((Boolean) SjjApplyOpenPage.getSmsResultData(page).get("result")) {
                    SjjApplyOpenPage.dispatchSmsResult(page, true, "");
                    return;
                } else {
                    // Unlike ApplySubmitHandler, desc is passed on as is, without a fallback or
                    // trim, so it may be null.
                    String desc = (String) SjjApplyOpenPage.getSmsResultData(page).get("desc");
                    SjjApplyOpenPage.dispatchSmsResult(page, false, desc);
                    return;
                }
            case 1:
                SjjApplyOpenPage.dispatchSmsResult(page, false, "短信验证码发送失败！\r\n请稍候尝试。");
                break;
        }
    }
}
