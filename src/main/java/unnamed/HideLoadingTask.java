package unnamed;

class HideLoadingTask
    implements ExecutableStep
{

    HideLoadingTask(LoginFormView loginformview)
    {
        loginForm = loginformview;
    }

    /**
     * Only closes the loading indicator; loginForm is not read.
     */
    public void execute()
    {
        LoginManager.getInstance().dismissLoading();
    }

    final LoginFormView loginForm;
}
