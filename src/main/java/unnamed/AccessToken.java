/*
 * Holds an access token with its expiry in epoch milliseconds, a uid and a screen name. Validity
 * is checked against the device clock, and an expiry of 0 counts as never expiring.
 */
package unnamed;

import android.text.TextUtils;

public class AccessToken {
	private String token = "";
	private String refreshToken = "";
	private long expiresTime = 0;
	private String uid = "";
	private String screenName = "";
	
	public AccessToken(){}
	
	public AccessToken(String token, String expires_in, String uid, String screenName) {
		super();
		this.token = token;
		// expires_in is a count of seconds, so "7200" gives now plus 7,200,000 ms. A null or
		// non-numeric value throws NumberFormatException.
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expires_in) * 1000;
		this.uid = uid;
		this.screenName = screenName;
	}
	
	public String getScreenName() {
		return screenName;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * True only for a non-empty token whose expiry is 0 or still in the future.
	 */
	public boolean isValid(){
		return !TextUtils.isEmpty(token)&&((expiresTime==0)||(System.currentTimeMillis()<expiresTime));
	}
	
	public String getToken() {
		return token;
	}
	
	public void setExpiresIn(String expires_in) {
		// Null and "0" leave the current expiry unchanged rather than setting it to now.
		if (expires_in != null && !expires_in.equals("0")) {
			this.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expires_in) * 1000);
		}
	}
	
	public String getRefreshToken() {
		return refreshToken;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public long getExpiresTime() {
		return expiresTime;
	}
}
