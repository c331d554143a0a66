/*
 * Returns one lazily created shared instance and resolves a setting string, taking it from a
 * stored cookie or otherwise from the fixed ScreenConfig.warningMessage.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

public class CachedSettings {
    private static CachedSettings instance;

    public Boolean isReady = false;

    public String cachedValue = null;

    /**
     * Builds the instance on the first call and returns that same object on every later call; the
     * null check is unsynchronized.
     */
    public static CachedSettings getInstance() {
        if (null == instance) {
            instance = new CachedSettings();
        }
        return instance;
    }

    /**
     * Reads the cookie under AppUrlKeys.updateBillStateUrlKey using the application context from
     * SMapApiApp.instance, so that instance must exist before the call.
     */
    public String resolveSetting() {
        String setting = CookieStore.getCookie(SMapApiApp.instance.getApplicationContext(), AppUrlKeys.updateBillStateUrlKey);
        // When StringUtils.isEmpty reports the cookie value empty, the ScreenConfig.warningMessage
        // value is returned instead.
        if (StringUtils.isEmpty(setting)) {
            setting = ScreenConfig.warningMessage;
        }
        return setting;
    }
}
