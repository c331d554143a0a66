/*
 * Keeps string key/value pairs in the private SharedPreferences file "cookie". Before storing,
 * both key and value go through PayloadCodec.packPayload and are then hex-encoded. A read repeats
 * the same key transform to find the entry, then hex-decodes and unpacks the value. Errors are
 * swallowed: getCookie returns an empty string and putCookie stores nothing. The Object overloads
 * use the base context of SMapApiApp.instance and call toString on their arguments, so a null key
 * throws there.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

/**
 *Cookie
 *
 */
public class CookieStore {
	/**
	 * Returns a String, typed as Object.
	 */
	public static Object getCookie(Object ykey) {
		return getCookie(SMapApiApp.instance.getBaseContext(), ykey.toString());
	}
	
	public static String getCookie(Context context,String key){
		String content = "";        
        try{
        	SharedPreferences preferences  = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        	HexCodec hexCodec = new HexCodec();
        	byte[] bytesKey = key.getBytes("utf-8");
        	bytesKey = PayloadCodec.getInstance().packPayload(bytesKey);
        	// The key must be transformed exactly as putCookie does, or the stored entry will not
        	// be found.
        	key = hexCodec.toHex(bytesKey);
        	String stored = preferences.getString(key, "");
        	// A missing key yields the default empty string, which is returned as is.
        	if(stored!=null && stored!=""){
        		byte[] bytes = hexCodec.fromHex(stored);
        		bytes = PayloadCodec.getInstance().unpackPayload(bytes);
        		content = new String(bytes, "utf-8");
        	}else{
        		content = stored;
        	}
		}catch(Exception e){
			
		}
		return content;
	}
	
	public static void clearCookies(){
		clearCookies(SMapApiApp.instance.getBaseContext());
	}

	public static void warmUp(Context context) {
		
		
	}
	
	static void putCookie(Context context,String key,String value){
		try{
			SharedPreferences preferences  = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
			HexCodec hexCodec = new HexCodec();
			byte[] bytesKey = key.getBytes("utf-8");
        	bytesKey = PayloadCodec.getInstance().packPayload(bytesKey);
        	key = hexCodec.toHex(bytesKey);
        	byte[] bytesValue = value.getBytes("utf-8");
        	bytesValue = PayloadCodec.getInstance().packPayload(bytesValue);
        	value = hexCodec.toHex(bytesValue);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}catch(Exception e){
			
		}
	}
	public static void putCookie(Object ykey, Object yvalue) {
		putCookie(SMapApiApp.instance.getBaseContext(), ykey.toString(), yvalue
				.toString());
	}
	
	/**
	 * Removes every entry in the "cookie" file, not only one key.
	 */
	public static void clearCookies(Context context){
		SharedPreferences preferences  = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.clear();
		edit.commit();
	}
}
