package unnamed;

import android.content.Context;

/**
 * Says hello once the home screen is built: the message goes to the log under the given tag.
 */
public class Greeter {

	public void greet(Context context, String tag, String message) {
		AppLog.logDebug(tag, message);
	}
}
