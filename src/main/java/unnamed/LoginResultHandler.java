/*
 * Step that interprets a login or SMS-resend reply on the form and updates the UI. It checks for
 * an HTML page, then for a YanZhengInfo SMS prompt, then for a plain reply; a plain reply of
 * success saves the login state with the given type. When LocalFunctions has a callback name, the
 * result is reported to that callback; otherwise success updates the top bar and main view and
 * closes the activity's matching popups. The finally block dismisses the loading indicator on
 * every path, including the early returns.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelix.creditspace.BillDetailActivity;
import com.pelrarel.modules.DkkjV4BaseActivity;

import java.net.URLDecoder;

import project.common.activity.DkkjBaseActivity;
import project.common.activity.DkkjBaseNewActivity;

class LoginResultHandler
    implements ExecutableStep
{

    LoginResultHandler(LoginFormView form, String reply, int type)
    {
        loginForm = form;
        message = reply;
        resultType = type;
    }

    public void execute()
    {
        try
        {
            // showCountdown is passed to showSmsCodeInput. It turns false only when the first field after
            // the marker is "2".
            boolean showCountdown = true;
            try
            {
                // Only an all-upper or all-lower html tag is detected; a reply containing either
                // one shows a generic error and stops.
                if(!StringUtils.isEmpty(message) && (message.trim().indexOf("<HTML>") >= 0 || message.trim().indexOf("<html>") >= 0))
                {
                    loginForm.showError("\u4EB2,\u7CFB\u7EDF\u5F02\u5E38,\u8BF7\u7A0D\u540E\u518D\u8BD5");
                    return;
                }
                if(!StringUtils.isEmpty(message) && message.indexOf("YanZhengInfo") > -1)
                {
                    // Fields after the marker are split on ###: a code, the countdown seconds, and
                    // a URL-encoded message. For "YanZhengInfo2###60###x" showCountdown is false and
                    // the countdown is 60. split drops trailing empty fields, so each index is
                    // checked against the length.
                    String fields[] = message.substring(message.indexOf("YanZhengInfo") + "YanZhengInfo".length()).split("###");
                    if(fields.length >= 1 && "2".equals(fields[0]))
                        showCountdown = false;
                    if(fields.length >= 2)
                    {
                        try
                        {
                            // A non-numeric countdown field falls back to 180.
                            loginForm.showSmsCodeInput(Integer.parseInt(fields[1]), showCountdown);
                        }
                        catch(Exception e1)
                        {
                            e1.printStackTrace();
                            loginForm.showSmsCodeInput(180, showCountdown);
                        }
                    }
                    if(fields.length >= 3)
                    {
                        // The third field is URL-decoded as UTF-8 and shown as a toast.
                        String toastText = URLDecoder.decode(fields[2], "utf-8");
                        Toast.makeText(loginForm.context, toastText, 0).show();
                    }
                    // The SMS prompt never reaches the success checks, so no login state is saved
                    // for it.
                    return;
                }
                // With a callback name set, the header and main view are not updated here; the
                // callback gets the message with true on success, or null with false after the
                // error is shown.
                if(!StringUtils.isEmpty(LocalFunctions.callbackName))
                {
                    if("success".equals(message))
                    {
                        UmengAnalytics.recordEvent(loginForm.context, "Login_success");
                        loginForm.loginRejected = false;
                        loginForm.saveLoginState(resultType);
                        LocalFunctions.callbackResult(message, true, null);
                    } else
                    {
                        loginForm.loginRejected = true;
                        if(StringUtils.isEmpty(message))
                            loginForm.showError("\u4EB2,\u7F51\u7EDC\u8BF7\u6C42\u5F02\u5E38,\u8BF7\u7A0D\u540E\u518D\u8BD5");
                        else
                            loginForm.showError(message);
                        LocalFunctions.callbackResult(null, false, null);
                    }
                } else
                if(StringUtils.isEmpty(message))
                {
                    // An empty reply with no callback shows the network error but, unlike the
                    // callback branch, leaves loginRejected false.
                    loginForm.loginRejected = false;
                    loginForm.showError("\u4EB2,\u7F51\u7EDC\u8BF7\u6C42\u5F02\u5E38,\u8BF7\u7A0D\u540E\u518D\u8BD5");
                } else
                if("success".equals(message))
                {
                    UmengAnalytics.recordEvent(loginForm.context, "Login_success");
                    loginForm.loginRejected = false;
                    loginForm.saveLoginState(resultType);
                    // Both onLoggedIn calls run before the popups close: the header switches its
                    // button to the logout tag and label and sets loginFlag to true.
                    ClientHolder.getInstance().getDkkjClient().getTopBar().onLoggedIn();
                    ClientHolder.getInstance().getDkkjClient().getMainView().onLoggedIn();
                    // The instanceof checks are independent, so every matching login popup is
                    // closed, and its dismiss listener reports success.
                    if(loginForm.context instanceof BillDetailActivity)
                        ((BillDetailActivity)loginForm.context).billLoader.close();
                    if(loginForm.context instanceof DkkjBaseActivity)
                        ((DkkjBaseActivity)loginForm.context).popupManager.close();
                    if(loginForm.context instanceof DkkjBaseNewActivity)
                        ((DkkjBaseNewActivity)loginForm.context).dataHandler.close();
                    if(loginForm.context instanceof DkkjV4BaseActivity)
                        ((DkkjV4BaseActivity)loginForm.context).loader.close();
                } else
                {
                    // Any other non-empty reply is treated as the server's error text and shown as
                    // it is.
                    loginForm.loginRejected = true;
                    loginForm.showError(message);
                }
            }
            catch(Exception exception)
            {
                // Exceptions are printed and swallowed; the finally block still dismisses the
                // loading indicator.
                exception.printStackTrace();
                return;
            }
        }
        finally
        {
            LoginManager.getInstance().dismissLoading();
        }
    }

    final LoginFormView loginForm;
    final String message;
    final int resultType;

}
