/*
 * Handles result messages for the index page. For what 0, a map whose result entry is true goes to
 * bindAdData and any other map goes to showErrorDesc; all other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.golf.activity.golfIndexPage;

public class IndexPageResultHandler extends Handler {
	final golfIndexPage indexPage;
	public IndexPageResultHandler(golfIndexPage indexPage) {
		this.indexPage = indexPage;
	}	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
		{
			HashMap<String, Object> data = (HashMap<String, Object>) message.obj;
			if (data != null){
				// The map must hold a Boolean under result, since a missing entry cannot be
				// unboxed.
				if ((Boolean) data.get("result"))
					indexPage.bindAdData(data);
				else
					indexPage.showErrorDesc(data);
			}
			// Runs even when obj is null, so the loading dialog is closed whatever the outcome.
			indexPage.dismissLoadingDialog(indexPage.loadingDialog);
		}
			break;
		}
	}
}
