package unnamed;

import project.MyAction.activity.DKPaymentPage;

public class SmsCodeCallback implements ExecutableStep {

    final DKPaymentPage page;

    public SmsCodeCallback(DKPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        if (DKPaymentPage.getSmsCodeEdit(page) != null) {
            // The session value "sms_check_number" must be set, because toString is called on it.
            DKPaymentPage.getSmsCodeEdit(page).setText(SessionStorage.getValue((Object) "sms_check_number").toString());
        }
    }
}
