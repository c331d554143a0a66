/*
 * Base for API calls. It copies the token string once at construction, adds it as access_token to
 * each request and hands the call to WeiboRequestLauncher.
 */
package unnamed;

public abstract class WeiboRequest {
    private AccessToken accessToken;
    private String token;

    public WeiboRequest(AccessToken token) {
        this.accessToken = token;
        if (accessToken != null) {
            this.token = accessToken.getToken();
        }
    }

    protected void request(String urlString,
                           RequestParams params,
                           String httpMethod,
                           WeiboRequestListener listener) {
        // A null AccessToken leaves token null, and put then drops the access_token key.
        params.put("access_token", token);
        WeiboRequestLauncher.startRequest(urlString, params, httpMethod, listener);
    }
}
