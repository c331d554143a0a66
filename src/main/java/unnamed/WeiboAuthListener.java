/*
 * Callbacks for the four outcomes of an authorization attempt.
 */
package unnamed;

import android.os.Bundle;

public interface WeiboAuthListener{
	void onComplete();
	void onAuthError(WeiboAuthError e);
	void onAuthException(WeiboException e);
	void onAuthResult(Bundle values);
}
