/*
 * Persists string pairs in the private preferences file "localstorage". Every key and value is
 * encoded with PayloadCodec.packPayload and then HexCodec.toHex, and reads undo this with fromHex
 * and then unpackPayload. The public static methods all use the shared appContext, taken from
 * SMapApiApp.instance when the class loads and replaceable through setAppContext, and forward to
 * package-level methods that take a Context. Because keys are stored encoded, an entry is found
 * only by encoding the lookup key the same way, which writeValue, readValue and removeValue each
 * do.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.util.Iterator;
import java.util.Map;

public class LocalStorage
{

    public  static Context appContext = SMapApiApp.instance.getApplicationContext(); // 这个context 用于读取sharedPreferences时直接获取;

    public static Object getValue(Object key) { // 根据globalkey 获取本地存储数据

        return readValue(LocalStorage.appContext, key.toString());
    }

    /**
     * Returns "" both when the key is absent and when any step throws, because the exception is
     * swallowed, so callers cannot tell a missing entry from a failure.
     */
    public static synchronized String readValue(Context c, String key) {
        String value = "";

        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("localstorage", c.MODE_PRIVATE);
            HexCodec hexTools = new HexCodec();

            key = hexTools.toHex(PayloadCodec.getInstance().packPayload(key.getBytes("utf-8")));

            value = sharedPreferences.getString(key, "");
            // Only a non-empty stored string is decoded; the empty default is returned as is.
            if (value != null && value != "")
            {
                value = new String(PayloadCodec.getInstance().unpackPayload(hexTools.fromHex(value)), "utf-8");
            }

        } catch (Exception e)
        {

        }

        return value;
    }

    /**
     * Despite the name, this returns the decoded key stored at the given position, not a value;
     * see getKeyAt.
     */
    public static String getStringValue(String key) {
        return LocalStorage.getKeyAt(LocalStorage.appContext, key);
    }

    public static void clear() {
        LocalStorage.clearPreferences(LocalStorage.appContext);
    }

    public static void setAppContext(Context context) {
        LocalStorage.appContext = context;
    }

    static void writeValue(Context c, String key, String value) {
        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("localstorage", c.MODE_PRIVATE);
            HexCodec hexTools = new HexCodec();

            key = hexTools.toHex(PayloadCodec.getInstance().packPayload(key.getBytes("utf-8")));
            value = hexTools.toHex(PayloadCodec.getInstance().packPayload(value.getBytes("utf-8")));

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously, and its boolean result is not checked.
            editor.commit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * key.toString and value.toString run outside writeValue's try, so a null key or value throws
     * NullPointerException to the caller.
     */
    public static void putValue(Object key, Object value) {
        LocalStorage.writeValue(LocalStorage.appContext, key.toString(), value.toString());
    }

    public static int size() {
        return LocalStorage.countEntries(LocalStorage.appContext);
    }

    static void clearPreferences(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("localstorage", c.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    static void removeValue(Context c, String key) {
        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("localstorage", c.MODE_PRIVATE);
            HexCodec hexTools = new HexCodec();
            key = hexTools.toHex(PayloadCodec.getInstance().packPayload(key.getBytes("utf-8")));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void remove(Object key) {
        LocalStorage.removeValue(LocalStorage.appContext, key.toString());
    }

    /**
     * Counts every entry in the file, whatever wrote it, and returns 0 if reading throws.
     */
    static int countEntries(Context c) {
        int count = 0;
        try
        {
            SharedPreferences sharedPreferences = c.getSharedPreferences("localstorage", c.MODE_PRIVATE);
            SharedPreferences.Editor edt = sharedPreferences.edit();
            count = sharedPreferences.getAll().size();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return count;
    }

    static String getKeyAt(Context c, String keyindex) { // 获取指定索引的Key
        String key = "";
        try
        {
            int index = Integer.parseInt(keyindex);

            SharedPreferences sharedPreferences = c.getSharedPreferences("localstorage", c.MODE_PRIVATE);
            Iterator<? extends Map.Entry<String, ?>> iters = sharedPreferences.getAll().entrySet().iterator();
            int i = 0;
            HexCodec hexTools = new HexCodec();
            boolean b = true;

            // Keeps the key at position index in getAll's iteration order, with b blocking later
            // matches, then decodes it; e.g. index "1" over three entries takes the second entry's
            // key. An index past the end leaves key as "", and a non-numeric index is reset to ""
            // in the catch.
            while (iters.hasNext()) {

                Map.Entry<String, ?> entry = iters.next();
                if (i == index && b == true)
                {
                    key = entry.getKey().toString();
                    b = false;
                }
                i += 1;
            }

            if (key != null && key != "")
            {
                key = new String(PayloadCodec.getInstance().unpackPayload(hexTools.fromHex(key)), "utf-8");
            }

        } catch (Exception e)
        {
            key = "";
        }

        return key;
    }

}
