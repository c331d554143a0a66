package unnamed;

/**
 * Weibo friendship calls (follow, unfollow, relationship) made with the stored access token.
 */
public class FriendService extends WeiboRequest {

	public FriendService(AccessToken token) {
		super(token);
	}

	/** Follows the user given by uid or screenName. */
	public void createFriendship(long uid, String screenName, WeiboRequestListener listener) {
		RequestParams params = new RequestParams();
		params.putLong("uid", uid);
		params.put("screen_name", screenName);
		request(WeiboAuthConfig.apiUrl + "friendships/create.json", params, "POST", listener);
	}

	/** Stops following the user given by uid or screenName. */
	public void destroyFriendship(long uid, String screenName, WeiboRequestListener listener) {
		RequestParams params = new RequestParams();
		params.putLong("uid", uid);
		params.put("screen_name", screenName);
		request(WeiboAuthConfig.apiUrl + "friendships/destroy.json", params, "POST", listener);
	}

	/** Asks how the source user and the target user follow each other. */
	public void getRelationship(long sourceId, long targetId, WeiboRequestListener listener) {
		RequestParams params = new RequestParams();
		params.putLong("source_id", sourceId);
		params.putLong("target_id", targetId);
		request(WeiboAuthConfig.apiUrl + "friendships/show.json", params, "GET", listener);
	}
}
