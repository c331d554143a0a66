/*
 * Static helpers that format bytes as hex, post messages to the UI thread, check the stored user
 * type in LocalStorage, and format card dates and payment amounts.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.pelrarel.modules.DkkjV4BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    static final String TAG = AppUtils.class.getSimpleName();

    public static String bytesToHex(final byte[] bytes, boolean inserSpace) {
        String hex = null;
        if (bytes != null) {
            // Each byte becomes two hex digits, optionally followed by a space, and the whole
            // string is then uppercased. So {10, -1} with spaces gives "0A FF ", trailing space
            // included, and null input returns null.
            StringBuffer buffer = new StringBuffer(bytes.length * 3);
            for (int i = 0; i < bytes.length; i++) {
                buffer.append(toHex(bytes[i]));
                if (inserSpace) {
                    // 字符串之间用空格分隔
                    buffer.append(' ');
                }
            }
            hex = buffer.toString().toUpperCase();
        }
        Log.v(TAG, "binaryArrayToHexString() end");
        return hex;
    }

    public static String toHex(final byte b) {
        // Masking with 0xFF maps a negative byte into 0..255, so -1 gives "ff". A single digit
        // gets a leading zero, so 10 gives "0a".
        String result = Integer.toHexString(b & 0XFF);
        if (result.length() == 1) {
            result = '0' + result;
        }
        return result;
    }

    public static void showTransactionState(DkkjV4BaseActivity context, String message) {
        // A null activity makes this a no-op. Otherwise the dismiss-and-toast work is posted to
        // the UI thread because it touches views.
        if (context == null) {
            return;
        }

        Log.v(TAG, "showTransactionState() begin.");
        context.runOnUiThread(new TransactionStateRunnable(context, message));
        Log.v(TAG, "showTransactionState() end.");
    }

    public static void showToast(final String message) {
        try {
            Log.e(TAG, message);
            final Activity topActivity = null;
            if (topActivity != null) {
                topActivity.runOnUiThread(new ToastRunnable(message));
            } else {
                Log.w(TAG, "showToast() Will not show a toast message. The app is not running.");
            }
        } catch (Exception e) {
            Log.e(TAG, "showToast() Could not show a toast message. Exception: " + e);
        }
        Log.v(TAG, "showToast() end.");
    }

    /**
     * 检查只是否对公用户 *
     */
    public static boolean isBusinessUser() {
        // Any other stored value, or none, gives false. The stored value must be a String or the
        // cast throws.
        return "02".equals(((String) LocalStorage.getValue((Object) "lastCheckUserType")));
    }

    /**
     * 将mmyy格式的日期（如1214）格式化为yyyy-MM-dd（如2014-12-01）
     */
    public static String formatDate(String date) {
        try {
            // The month is the first two digits and the year the last two, taken to be in the
            // 2000s, so "1214" parses "20141201" and becomes "2014-12-01". Input shorter than four
            // characters throws StringIndexOutOfBoundsException, which is not caught here.
            String yy = date.substring(2, 4), mm = date.substring(0, 2), dd = "01";
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            Date d = sdf1.parse("20" + yy + mm + dd);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf2.format(d);
        } catch (ParseException e) {
            // On a parse failure the original string is returned unchanged.
            e.printStackTrace();
        }
        return date;
    }

    public static String formatPaymentAmount(BigDecimal paymentAmount, Currency paymentAmountCurrencyCode) {
        Log.v(TAG, "formatPaymentAmountAndCurrency()");
        // The currency symbol, if any, is prefixed with a space. The amount is rounded half-up to
        // two decimals, so 12.345 becomes "12.35", and a null amount throws.
        return new StringBuilder()
                .append(paymentAmountCurrencyCode != null ?
                        " " + paymentAmountCurrencyCode.getSymbol(Locale.getDefault()) : "")
                .append(paymentAmount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .toString();
    }

    public static boolean isPersonalUser() {
        return "01".equals(((String) LocalStorage.getValue((Object) "lastCheckUserType")));
    }
}
