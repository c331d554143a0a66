/*
 * Handles store-page messages on the handler's thread. what 1 only hides the loading dialog. what
 * 0 carries a result map whose Boolean "result" chooses between showing the MerchantInfo under
 * "store" and toasting the "desc" text. Messages that arrive after the page starts finishing are
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import project.PreferencialAround.activity.DKStorePage;

/**
 * 消息监听器
 *
 */
public class StoreHandler extends Handler {

	final DKStorePage page;

	public StoreHandler(DKStorePage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {

		if (StoreHandler.this == null) {
			AppLog.logError("handler-info",
					"handler is null, return ");
			return;
		}

		if (page.isFinishing()) {
			AppLog.logError("handler-info",
					"activiy is finishing, return ");
			return;
		}

		switch (msg.what) {
		case 1:// end load
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		case 0:
			// get shop
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;

			if (result != null) {
				// The map must hold a non-null "result" Boolean, or unboxing throws.
				if ((Boolean) result.get("result")) {
					DKStorePage.setStore(page, (MerchantInfo) result.get("store"));

					if (DKStorePage.getStore(page) != null) {
						DKStorePage.displayStore(page, DKStorePage.getStore(page));
					}
				} else {
					String errorDesc = (String) result.get("desc");
					Toast.makeText(page.getApplicationContext(), "" + errorDesc, Toast.LENGTH_SHORT).show();
				}
			}

			// The dialog is hidden on every what-0 outcome, including a null map.
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		}
	}
}
