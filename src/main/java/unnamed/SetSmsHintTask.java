/*
 * Step that fills the SMS code input with the sms_check_number session value, and skips when the
 * form has no code input.
 */
package unnamed;

class SetSmsHintTask
    implements ExecutableStep
{

    SetSmsHintTask(LoginFormView form)
    {
        loginForm = form;
    }

    public void execute()
    {
        if(loginForm.smsCodeInput != null)
            loginForm.smsCodeInput.setText(SessionStorage.getValue("sms_check_number").toString());
    }

    final LoginFormView loginForm;
}
