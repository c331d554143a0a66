/*
 * Fetches one user's profile with a GET to users/show.json, passing the numeric uid.
 */
package unnamed;

public class UserShowRequest extends WeiboRequest{
	
	public UserShowRequest(AccessToken token) {
		super(token);
	}
	
	public void showUser(long uid, WeiboRequestListener listener){
		RequestParams params = new RequestParams();
		// putLong skips the empty check, so a uid of 0 is still sent.
		params.putLong("uid", uid);
		this.request(WeiboAuthConfig.apiUrl + "users/show.json", params, "GET", listener);
	}
}
