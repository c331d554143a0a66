/*
 * Handles the messages for the address list page. Message 3 hides the head layout and message 4
 * shows it. Message 0 delivers the result map of a list request. On success, "datalist" becomes
 * the page's address list and the list is redrawn. On failure, the "desc" text is shown in a
 * dialog, or a generic message when "desc" is empty. Messages that arrive after the page starts
 * finishing are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import project.MyAction.activity.DKAddressPage;

public class AddressListHandler extends Handler {
	final DKAddressPage page;
	public AddressListHandler(DKAddressPage page) {
		super();
		this.page = page;
	}


	@Override
	public void handleMessage(Message msg) {
		if (this==null){
			AppLog.logError("handler-info", "handler is null, return ");
			return;
		}
		if(page.isFinishing()){
			AppLog.logError("handler-info", "activiy is finishing, return ");
			return;
		}
		switch (msg.what) {
		case 3:
			if(DKAddressPage.getHeadLayout(page)!=null)
				DKAddressPage.getHeadLayout(page).setLayoutVisibility(View.GONE);
			break;
		case 4:
			if(DKAddressPage.getHeadLayout(page)!=null)
				DKAddressPage.getHeadLayout(page).setLayoutVisibility(View.VISIBLE);
			break;
		case 0: {
			// The loading dialog is cancelled before the map is read, so it closes even when the
			// map is null.
			if (page.loadingDialog != null)
				page.loadingDialog.cancel();
			HashMap<String, Object> returnValue = (HashMap<String, Object>) msg.obj;
			if (returnValue != null) {
				if (((Boolean) returnValue.get("result")).booleanValue()) {
					// The "datalist" entry is cast unchecked to a Consigner list and stored on the
					// page before the refresh runs.
					DKAddressPage.setAddressList(page,(ArrayList<Consigner>) returnValue.get("datalist"));
					// 数据填充到列表
					DKAddressPage.refreshAddressList(page);
				}else{
					String errorMsg = (String) returnValue.get("desc");
					if(StringUtils.isEmpty(errorMsg))
						page.showErrorDialog(1,
								"获取数据失败");
					else
						page.showMessageDialog(errorMsg,"确定");
				}
			}
			break;
		}
		}
	}

}
