/*
 * Relays the SMS resend result to the form: an exception goes to handleError, and a string reply
 * goes to requestLogin with type 1.
 */
package unnamed;

class ResendResponseCallback
    implements ErrorCallback
{

    ResendResponseCallback(ResendClickListener clickListener)
    {
        listener = clickListener;
    }

    public void onError(Exception ex)
    {
        listener.loginForm.handleError(ex);
    }

    public void onError(String reply)
    {
        listener.loginForm.requestLogin(reply, 1);
    }

    final ResendClickListener listener;
}
