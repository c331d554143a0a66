/*
 * Applies results from background work to the feedback screen by message code. Code 0 carries a
 * status map that sets the hot icon and the contact field, 1 carries the submit response text, and
 * 98 signals a failed submit. FeedbackSubmitThread sends codes 1 and 98; both close the progress
 * dialog first, while 0 leaves it alone.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

import java.util.HashMap;

/**
 * Handler for feedback activity messages.
 */
public class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    public FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For code 0, msg.obj must be a HashMap; anything else throws a
                // ClassCastException.
                HashMap<String, String> data = (HashMap<String, String>) msg.obj;
                String flag = data.get("flag");
                if ("success".equals(flag)) {
                    String isRed = data.get("isRed");
                    // Boolean.parseBoolean gives true only for "true", ignoring case, so a missing
                    // isRed hides the icon while the raw value, even null, is still stored as
                    // isHot.
                    FeedbackActivity.getHotIcon(activity).setVisibility(
                            Boolean.parseBoolean(isRed) ? View.VISIBLE : View.GONE);
                    SessionStorage.putValue("isHot", isRed);

                    if (data.get("contact") != null) {
                        String contact = data.get("contact");
                        if (contact != null) {
                            FeedbackActivity.getContactEdit(activity).setText(contact);
                        }
                    }

                    SessionStorage.putValue("requestFeedbackStatus", "success");
                    AppLog.logVerbose("feedback-info", "反馈意见页面请求成功");
                } else {
                    FeedbackActivity.getHotIcon(activity).setVisibility(View.GONE);
                }
                break;

            case 1:
                activity.progressDialog.cancel();
                String value = (String) msg.obj;
                // Any response other than "success" is shown verbatim as the error message.
                if ("success".equals(value)) {
                    FeedbackActivity.getFeedbackEdit(activity).setText("");
                    FeedbackActivity.callShowSuccessDialog(activity);
                } else {
                    FeedbackActivity.getErrorText(activity).setText(value);
                    FeedbackActivity.getErrorContainer(activity).setVisibility(View.VISIBLE);
                }
                break;

            case 98:
                activity.progressDialog.cancel();
                FeedbackActivity.callShowNetworkError(activity);
                break;
        }
    }
}
