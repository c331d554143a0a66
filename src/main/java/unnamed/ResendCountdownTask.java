/*
 * One tick of the SMS resend countdown: it decrements countdownSeconds, shows the remaining value
 * and reposts the form's countdownTask with a 1000 delay. At zero or below, it stops reposting,
 * clears the code input, hides the label and shows the send button again.
 */
package unnamed;

import android.view.View;

class ResendCountdownTask
    implements Runnable
{

    ResendCountdownTask(LoginFormView form)
    {
        loginForm = form;
    }

    public void run()
    {
        loginForm.countdownSeconds--;
        // A starting value of 1 ends on the first tick without the label ever showing.
        if(loginForm.countdownSeconds <= 0)
        {
            loginForm.handler.removeCallbacks(loginForm.countdownTask);
            loginForm.smsCodeInput.setText("");
            loginForm.countdownLabel.setVisibility(View.GONE);
            loginForm.sendCodeButton.setVisibility(View.VISIBLE);
        } else
        {
            loginForm.countdownLabel.setVisibility(View.VISIBLE);
            loginForm.countdownLabel.setText((new StringBuilder()).append(loginForm.countdownSeconds).append("").toString());
            loginForm.handler.postDelayed(loginForm.countdownTask, 1000L);
        }
    }

    final LoginFormView loginForm;
}
