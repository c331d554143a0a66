/*
 * Routes messages on the given looper to SSJService by message.what. 0 refreshes the notice and 1
 * stops the service. 2 and 3 call logPause and logResume, and 4 sets auto refresh from a Boolean
 * obj. 5 runs an ExecutableStep obj, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import project.ssj.SSJService;

public class ServiceHandler extends Handler {
	final SSJService service;

	public ServiceHandler(SSJService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		int i = message.what;
		switch (i) {
		default:
			return;
		case 0:
			this.service.refreshNotice();
			break;
		case 1:
			SSJService.stopServiceStatic(this.service);
			break;
		case 2:
			this.service.logPause();
			break;
		case 3:
			this.service.logResume();
			break;
		case 4:
			SSJService.setAutoRefresh(this.service,
					((Boolean) message.obj).booleanValue());
			break;
		case 5:
			((ExecutableStep) message.obj).execute();
		}
	}
}
