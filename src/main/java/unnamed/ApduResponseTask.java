/*
 * Runs one command APDU through the shared controller and sends the reply back through the
 * service, so the work can be posted as a Runnable rather than done inline. The controller gets
 * the application context on each run before processing, and a debug line marks the end.
 */
package unnamed;

import android.content.Context;

import com.pelrarel.modules.hce.sdk.ApduService;

public class ApduResponseTask implements Runnable {
    final ApduService service;
    final byte[] apdu;

    public ApduResponseTask(ApduService service, byte[] apdu) {
        this.service = service;
        this.apdu = apdu;
    }

    @Override
    public void run() {
        Context context = service.getApplicationContext();
        CpApplicationController controller = CpApplicationController.getInstance();
        controller.setContext(context.getApplicationContext());
        byte[] response = controller.processCommandApdu(apdu);
        service.sendResponseApdu(response);
        AppLog.logDebug(ApduService.getTag(), "processCommandApdu_end" + TimeUtil.formatCurrentPart("time"));
    }
}
