/*
 * Reads platform version facts: the SDK level, a part-by-part numeric check of the release string
 * against a minimum, and a switch to a software layer that is skipped on releases beginning "1.",
 * "2." or "3.".
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class DeviceUtils {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void enableSoftwareLayer(final View view) {
        final String release = Build.VERSION.RELEASE;
        if (release.startsWith("1.") || release.startsWith("2.") || release.startsWith("3.")) {
            return;
        }
        try {
            // 1 is View.LAYER_TYPE_SOFTWARE; any exception from the call is printed and ignored.
            view.setLayerType(1, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Numeric comparison, part by part, that is true when RELEASE is at or after minVersion. For example,
     * "5.0" against "4.4" gives true, and "10" against "9" also gives true.
     */
    public static boolean isVersionAtLeast(final String minVersion) {
        final String[] have = Build.VERSION.RELEASE.split("\\.");
        final String[] want = minVersion.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            // A part missing on either side counts as 0, so "5" against "5.0" compares equal and
            // gives true.
            final int a = i < have.length ? leadingNumber(have[i]) : 0;
            final int b = i < want.length ? leadingNumber(want[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    /**
     * Reads digits up to the first non-digit: "0-rc1" gives 0, "4a" gives 4, and an empty part
     * gives 0.
     */
    private static int leadingNumber(final String part) {
        int n = 0;
        for (int i = 0; i < part.length() && part.charAt(i) >= '0' && part.charAt(i) <= '9'; i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }
}
