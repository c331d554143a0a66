/*
 * Step that acts on the logout reply: success triggers onLogoutSuccess, any other text is shown as
 * a toast, and a null or empty reply shows a fixed error toast. The loading indicator is dismissed
 * in every case.
 */
package unnamed;

class LogoutResultTask
    implements ExecutableStep
{

    LogoutResultTask(LogoutRequestCallback requestCallback, String reply)
    {
        callback = requestCallback;
        message = reply;
    }

    public void execute()
    {
        if(!StringUtils.isEmpty(message))
            if("success".equals(message))
                callback.layout.onLogoutSuccess();
            else
                callback.layout.showToast(message);
        else
            callback.layout.showToast("\u4EB2,\u7F51\u7EDC\u8BF7\u6C42\u5F02\u5E38,\u8BF7\u7A0D\u540E\u518D\u8BD5");
        LoginManager.getInstance().dismissLoading();
    }

    final LogoutRequestCallback callback;
    final String message;
}
