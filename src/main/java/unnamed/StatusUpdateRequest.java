/*
 * Posts a status text with optional coordinates to statuses/update.json through the base request,
 * which adds the access token.
 */
package unnamed;

import android.text.TextUtils;

public class StatusUpdateRequest extends WeiboRequest {
	
	public StatusUpdateRequest(AccessToken token) {
		super(token);
	}
	
	public void updateStatus(String status, String latitude, String longitude, WeiboRequestListener listener){
		RequestParams params = new RequestParams();
		params.put("status", status);
		// Empty coordinates are left out, so the request then carries no long or lat key.
		if (!TextUtils.isEmpty(longitude)){
			params.put("long", longitude);
		}
		if (!TextUtils.isEmpty(latitude)){
			params.put("lat", latitude);
		}
		
		request(WeiboAuthConfig.apiUrl + "statuses/update.json", params, "POST", listener);
	}
}
