package unnamed;

import android.os.Build;
import android.view.View;

public class DeviceUtils {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * setLayerType is unavailable before Android 3.0, and releases starting "1.", "2." or "3." are
     * skipped. Layer type 1 is View.LAYER_TYPE_SOFTWARE.
     */
    public static void enableSoftwareLayer(final View view) {
        final String release = Build.VERSION.RELEASE;
        if (release.startsWith("1.") || release.startsWith("2.") || release.startsWith("3.")) {
            return;
        }
        try {
            view.setLayerType(1, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plain string comparison that is true when RELEASE sorts at or before s. For example, "4.4"
     * against "5.0" gives true, and "10" against "9" also gives true.
     */
    public static boolean isVersionAtLeast(final String s) {
        return Build.VERSION.RELEASE.compareTo(s) <= 0;
    }
}
