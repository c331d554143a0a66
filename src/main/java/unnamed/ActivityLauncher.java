/*
 * Starts an activity of the given class from one reused intent, then applies a custom transition
 * only when both enter and exit animation ids differ from -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {
    public final int requestCode = -1;
    Intent intent = new Intent();
    int enterAnim = -1;
    int exitAnim = -1;

    public void launch(final Activity activity, final Class<?> clazz) {
        this.intent.setClass(activity, clazz);
        activity.startActivity(this.intent);
        if (this.enterAnim != -1 && this.exitAnim != -1) {
            activity.overridePendingTransition(this.enterAnim, this.exitAnim);
        }
    }
}
