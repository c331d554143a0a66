/*
 * Handles the timeline-share button: it closes the chooser, then dispatches with type "true",
 * which Boolean.parseBoolean turns into the timeline scene.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ShareTimelineClickListener implements View.OnClickListener
{
    final ShareChooserTask task;
    final Dialog builder;

    ShareTimelineClickListener(ShareChooserTask lst, Dialog builder)
    {
        this.task = lst;
        this.builder = builder;
    }

    @Override
    public void onClick(View v)
    {

        builder.dismiss();
        WeChatShare.dispatch(task.shareKind, "true", task.args);
    }
}
