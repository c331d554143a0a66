/*
 * Shows a long toast from the application context on whatever thread runs it, so it is posted to
 * the UI thread.
 */
package unnamed;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(final String message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            final Toast toast = Toast.makeText(CpApplicationController.getInstance().getContext(),
                    "\n" + message + "\n",
                    Toast.LENGTH_LONG);
            // Centered vertically and shifted 300 pixels up, with the surrounding newlines padding
            // the text.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, -300);
            toast.show();
        } catch (Exception e) {
            // Any failure is only logged, under AppUtils' tag.
            Log.e(AppUtils.TAG, "showToast() Could not show toast message. Exception: " + e);
        }
    }
}
