/*
 * Relays the async login result to the form: an exception goes to handleError, and a string reply
 * goes to requestLogin with type 2.
 */
package unnamed;

class LoginResponseCallback
    implements ErrorCallback
{

    LoginResponseCallback(LoginClickListener clickListener)
    {
        listener = clickListener;
    }

    public void onError(Exception ex)
    {
        listener.loginForm.handleError(ex);
    }

    public void onError(String reply)
    {
        listener.loginForm.requestLogin(reply, 2);
    }

    final LoginClickListener listener;
}
