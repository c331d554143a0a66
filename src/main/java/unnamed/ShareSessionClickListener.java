/*
 * Handles the chat-share button: it closes the chooser first, then calls WeChatShare.dispatch with
 * type "false", which selects the session scene.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ShareSessionClickListener implements View.OnClickListener
{
    final ShareChooserTask task;
    final Dialog builder;

    ShareSessionClickListener(ShareChooserTask task, Dialog builder)
    {
        this.task = task;
        this.builder = builder;
    }

    @Override
    public void onClick(View v)
    {
        builder.dismiss();
        WeChatShare.dispatch(task.shareKind, "false", task.args);
    }
}
