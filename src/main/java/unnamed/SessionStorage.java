/*
 * Stores plain string pairs in the private preferences file "sessionstorage" with the same static
 * API as LocalStorage, but keys and values are written and read exactly as given, with no
 * encoding. Every public method uses the shared appContext, set from SMapApiApp.instance at class
 * load or by setAppContext, and forwards to a method that takes a Context. Nothing here removes
 * entries on its own; they last until remove or clear. WeChatShare keeps the pending share
 * callback here under "wechatCallback".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.util.Iterator;
import java.util.Map;

public class SessionStorage
{

    public  static Context appContext = SMapApiApp.instance.getApplicationContext(); // 这个context 用于读取sharedPreferences时直接获取;

    public static Object getValue(Object key) { // 根据globalkey 获取本地存储数据

        return readValue(SessionStorage.appContext, key.toString());
    }

    /**
     * Returns the stored string, or "" when the key is missing or an exception is swallowed.
     */
    static String readValue(Context c, String key) {
        String value = "";
        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("sessionstorage", c.MODE_PRIVATE);
            value =sharedPreferences.getString(key, "");
        } catch (Exception e)
        {

        }

        return value;
    }

    /**
     * Returns the raw key at the given position, not a value; see getKeyAt.
     */
    public static String getStringValue(String key) {
        return SessionStorage.getKeyAt(SessionStorage.appContext, key);
    }

    public static void clear() {
        SessionStorage.clearPreferences(SessionStorage.appContext);
    }

    public static void setAppContext(Context context) {
        SessionStorage.appContext = context;
    }

    static void writeValue(Context c, String key, String value) {
        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("sessionstorage", c.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null key or value throws NullPointerException here, before writeValue's try.
     */
    public static void putValue(Object key, Object value) {

        SessionStorage.writeValue(SessionStorage.appContext, key.toString(), value.toString());
    }

    public static int size() {
        return SessionStorage.countEntries(SessionStorage.appContext);
    }

    static void clearPreferences(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("sessionstorage", c.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    static void removeValue(Context c, String key) {
        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("sessionstorage", c.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void remove(Object key) {
        SessionStorage.removeValue(SessionStorage.appContext, key.toString());
    }

    /**
     * Returns 0 if reading the file throws.
     */
    static int countEntries(Context c) {
        int count = 0;
        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("sessionstorage", c.MODE_PRIVATE);
            SharedPreferences.Editor edt = sharedPreferences.edit();
            count = sharedPreferences.getAll().size();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return count;
    }

    public static String getKeyAt(Context c, String keyindex) { // 获取指定索引的Key
        String key = "";
        try
        {
            int index = Integer.parseInt(keyindex);

            SharedPreferences sharedPreferences = c.getSharedPreferences("sessionstorage", c.MODE_PRIVATE);
            Iterator<? extends Map.Entry<String, ?>> iters = sharedPreferences.getAll().entrySet().iterator();
            int i = 0;
            boolean b = true;

            // Takes the key of the entry at position index in getAll's iteration order, with b
            // keeping only the first match. Unlike LocalStorage.getKeyAt, the key is returned
            // undecoded. An out-of-range or non-numeric index gives "".
            while (iters.hasNext()) {

                Map.Entry<String, ?> entry = iters.next();
                if (i == index && b == true)
                {
                    key = entry.getKey().toString();
                    b = false;
                }
                i += 1;
            }
        } catch (Exception e)
        {
            key = "";
        }

        return key;
    }
}
