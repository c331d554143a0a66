/*
 * Builds a client identifier by putting "AD_" in front of a device ID. getClientId drives the
 * lookup. getDeviceID first reads the ID cached in the app's private "localstorage" preferences
 * through localGet. It then asks TelephonyManager and, when that gives a value, stores it through
 * localSave. When neither source gives one, getClientId falls back to a DeviceUuidFactory UUID.
 */
package com.ixnelix.input;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class APPUtil
{
    public static final String LOCALSTORAGE = "localstorage";

    public static final String KEY_IMEI = "imei";

    /**
     * An ID of "123" gives "AD_123". Any exception during the lookup yields the fixed
     * "AD_00000000000000" instead of a partial result.
     */
    public static String getClientId(Context ctx) {
        String result = "";
        try {
            String imei = getDeviceID(ctx);
            // An empty ID means neither the cache nor the telephony service produced one. The UUID
            // used instead is not saved through localSave here.
            if (TextUtils.isEmpty(imei)) {
                final DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(ctx);
                imei = deviceUuidFactory.getDeviceUuid().toString();
            }
            result = "AD_" + imei;
        } 
        catch (Exception e) {
            e.printStackTrace();
            result = "AD_00000000000000";
            return result;
        }
        return result;
    }
    
    private static String getDeviceID(Context ctx){
        String imei = localGet(ctx, KEY_IMEI);
        if (imei == null || imei == "") {
            TelephonyManager tm;
            tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            // Only a non-null, non-empty telephony ID is cached. Anything else becomes "", so
            // getClientId's isEmpty check switches to the UUID.
            if (imei != null && imei != "") {
                localSave(ctx, KEY_IMEI, imei);
            } 
            else {
                imei = "";
            }
        }
        return imei;
    }

    private static void localSave(Context ctx, String key, String value) {
        try {
            SharedPreferences preferences = ctx.getSharedPreferences(
                    LOCALSTORAGE, 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns "" both when the key is absent and when reading fails, so callers cannot tell these
     * cases apart.
     */
    private static String localGet(Context ctx, String key) {
        String result = "";
        try {
            SharedPreferences preferences = ctx.getSharedPreferences(
                    LOCALSTORAGE, 0);
            result = preferences.getString(key, "");
        } 
        catch (Exception e) {
        }
        return result;
    }

}
