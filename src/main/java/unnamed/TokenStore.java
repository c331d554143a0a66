/*
 * Persists an AccessToken in the private SharedPreferences file "com_weibo_sdk_android", reached
 * through the application context of SMapApiApp.instance, which must be set before any call.
 * Writes use commit, which blocks until the values are stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

public class TokenStore {
	public static void clear(){
		SMapApiApp context = SMapApiApp.instance;
		SharedPreferences mSharedPreferences = context.getApplicationContext().getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Removes every key in this file, not only the token fields.
		editor.clear();
		editor.commit();
	}
	
	public static void save(AccessToken accessToken){
		SharedPreferences mSharedPreferences = SMapApiApp.instance.getApplicationContext()
				.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor  = mSharedPreferences.edit();
		// Only the token, expiry, uid and screen name are written. The refresh token is not, so a
		// loaded token has an empty one.
		editor.putString("token", accessToken.getToken());
		editor.putLong("expiresTime", accessToken.getExpiresTime());
		editor.putString("uid", accessToken.getUid());
		editor.putString("screen_name", accessToken.getScreenName());
		editor.commit();
	}
	
	public static void saveScreenName(String screenName){
		SharedPreferences mSharedPreferences = SMapApiApp.instance.getApplicationContext()
				.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor  = mSharedPreferences.edit();
		editor.putString("screen_name", screenName);
		editor.commit();
	}
	
	public static AccessToken load(){
		Context context = SMapApiApp.instance.getApplicationContext();
		AccessToken token = new AccessToken();
		SharedPreferences mSharedPreferences = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
		// Absent keys fall back to "" and 0, giving an AccessToken whose isValid is false because
		// its token is empty.
		token.setToken(mSharedPreferences.getString("token", ""));
		token.setExpiresTime(mSharedPreferences.getLong("expiresTime", 0));
		token.setUid(mSharedPreferences.getString("uid", ""));
		token.setScreenName(mSharedPreferences.getString("screen_name", ""));
		return token;
	}
	
	public static String loadUid(){
		Context context = SMapApiApp.instance.getApplicationContext();
		SharedPreferences mSharedPreferences = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
		return mSharedPreferences.getString("uid", "");
	}
}
