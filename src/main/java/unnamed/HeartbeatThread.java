/*
 * Background thread that sends a what=1 message to the page's handler once per second until the
 * page is finishing; a tick is dropped whenever the handler is null.
 */
package unnamed;

import android.os.Message;

import project.twoDimensonalCodePay.activity.TDCPIndex;

public class HeartbeatThread extends Thread {
	final TDCPIndex page;

	public HeartbeatThread(TDCPIndex owner) {
		page = owner;
	}

	@Override
	public void run() {
		// An interrupt is only printed, and the loop goes on until isFinishing returns true.
		while (!page.isFinishing()) {
			try {
				Thread.sleep(1000);
				Message msg = new Message();
				msg.what = 1;
				if(TDCPIndex.getHandler(page) != null){
					TDCPIndex.getHandler(page).sendMessage(msg);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
