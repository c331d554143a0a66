package unnamed;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Runnable for dismissing the success dialog and recycling the image view.
 */
public class DismissAndRunTask implements Runnable {
    final FeedbackActivity activity;
    final CachedImageView task;

    public DismissAndRunTask(FeedbackActivity activity, CachedImageView task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        // successDialog must be non-null. The image view is recycled after the dialog is gone.
        activity.successDialog.dismiss();
        task.recycle();
    }
}
