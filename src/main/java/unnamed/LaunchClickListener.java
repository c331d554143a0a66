/*
 * Handles taps on link text inside the login form. When the form belongs to the client activity,
 * the link URL is returned as a callback result. From any other activity it is opened as a new
 * client page. The form is then reset after 500 ms, and any exception, including a failed cast, is
 * printed and swallowed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lanvelix.creditspace.Client;

class LaunchClickListener implements View.OnClickListener {
    final LoginFormView loginView;

    LaunchClickListener(LoginFormView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        try {
            // A view that is not a LinkTextView throws ClassCastException here, and the catch
            // below turns the tap into a no-op.
            LinkTextView textView = (LinkTextView) v;
            if (textView != null && !StringUtils.isEmpty(textView.linkUrl)) {
                if (loginView.context instanceof Client) {
                    LocalFunctions.callbackResult(null, true, textView.linkUrl);
                } else {
                    DebouncedPageNavigator.openPage((Activity) loginView.context, Client.class, textView.linkUrl, 0, 0, false);
                }
                // DelayedRefreshRunnable resets the form only after the navigation has been
                // started.
                loginView.postDelayed(new DelayedRefreshRunnable(this), 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
