/*
 * Shows the given layout in a popup-styled dialog that cannot be cancelled by the user, sized from
 * the screen width. It then posts a DismissDialogTask that closes the dialog and recycles the
 * image after delay milliseconds.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanvelix.creditspace.Client;

final class ShowTimedDialogTask implements ExecutableStep {
    final CachedImageView callback;
    final Client client;
    final int delay;
    final LinearLayout layout;

    ShowTimedDialogTask(Client client, LinearLayout layout, CachedImageView resolveImage, int delay) {
        this.client = client;
        this.layout = layout;
        this.callback = resolveImage;
        this.delay = delay;
    }

    @Override
    public void execute() {
        final Dialog dialog = new Dialog(this.client, R.style.popupDialog);
        dialog.setContentView(this.layout);
        // Neither the back key nor outside touches close it, so only the delayed task dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A freshly created dialog is neither null nor showing, so this branch always runs.
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.getWindow().setAttributes(lp);
            // Both sides use screen width, giving a square; for example, a width of 1080 gives 648
            // by 648.
            dialog.getWindow().setLayout((int) (ScreenConfig.screenWidth * 0.6d), (int) (((double) ScreenConfig.screenWidth) * 0.6d));
            // A Handler built without a looper uses the calling thread's looper, so execute has to
            // run on a looper thread.
            new Handler().postDelayed(new DismissDialogTask(this, dialog), (long) this.delay);
        }
    }

}
