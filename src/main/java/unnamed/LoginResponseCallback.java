package unnamed;

class LoginResponseCallback
    implements ErrorCallback
{

    LoginResponseCallback(LoginClickListener loginclicklistener)
    {
        listener = loginclicklistener;
    }

    public void onError(Exception ex)
    {
        listener.loginForm.handleError(ex);
    }

    /**
     * The reply goes to requestLogin with result type 2; an exception goes to handleError.
     */
    public void onError(String s)
    {
        listener.loginForm.requestLogin(s, 2);
    }

    final LoginClickListener listener;
}
