/*
 * On click, finishes the capture activity and then, if the text is non-empty, dispatches it to the
 * current page.
 */
package unnamed;

import android.view.View;

import project.zxing.NewCaptureActivity;

public class SendResultClickListener implements View.OnClickListener
{
    public void onClick(View view)
    {
        activity.finish();
        if(!StringUtils.isEmpty(message))
        {
            // A semicolon is appended to the message before dispatch.
            ActionDispatcher.dispatchAction(PageNavigator.getInstance().getCurrentPage(), message + ";", "", (byte)1);
        }
    }

    final String message;
    final NewCaptureActivity activity;


    public SendResultClickListener(NewCaptureActivity captureActivity, String text)
    {
        super();
        activity = captureActivity;
        message = text;
    }
}
