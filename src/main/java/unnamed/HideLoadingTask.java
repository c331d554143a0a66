/*
 * Step that closes the LoginManager loading indicator when the client runs it.
 */
package unnamed;

class HideLoadingTask
    implements ExecutableStep
{

    HideLoadingTask(LoginFormView form)
    {
        loginForm = form;
    }

    public void execute()
    {
        LoginManager.getInstance().dismissLoading();
    }

    final LoginFormView loginForm;
}
