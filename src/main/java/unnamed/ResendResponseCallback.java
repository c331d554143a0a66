package unnamed;

class ResendResponseCallback
    implements ErrorCallback
{

    ResendResponseCallback(ResendClickListener resendclicklistener)
    {
        listener = resendclicklistener;
    }

    public void onError(Exception ex)
    {
        listener.loginForm.handleError(ex);
    }

    /**
     * The reply goes to requestLogin with result type 1; the login button uses 2.
     */
    public void onError(String s)
    {
        listener.loginForm.requestLogin(s, 1);
    }

    final ResendClickListener listener;
}
