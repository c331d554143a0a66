/*
 * Handles the messages posted back to the add-address page. Message 3 hides the head layout and
 * message 4 shows it. Message 0 carries the result map of a save request. A true "result" shows a
 * toast, returns RESULT_OK and closes the page with a slide-out animation. Otherwise the "desc"
 * text is shown, or a generic failure dialog appears when it is empty. Messages that arrive after
 * the page has started finishing are logged and dropped.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import project.MyAction.R;
import project.MyAction.activity.DKAddAddressPage;

public class AddAddressHandler extends Handler {
	final DKAddAddressPage page;
	public AddAddressHandler(DKAddAddressPage page) {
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
			if(DKAddAddressPage.getHeadLayout(page)!=null)
				DKAddAddressPage.getHeadLayout(page).setLayoutVisibility(View.GONE);
			break;
		case 4:
			if(DKAddAddressPage.getHeadLayout(page)!=null)
				DKAddAddressPage.getHeadLayout(page).setLayoutVisibility(View.VISIBLE);
			break;
		case 0:
			// 添加新地址完成后的处理
			if (page.loadingDialog != null)
				page.loadingDialog.cancel();

			// A null map skips all handling, but the loading dialog has already been cancelled by
			// then.
			HashMap<String, Object> returnValue = (HashMap<String, Object>) msg.obj;
			if (returnValue != null) {
				// The "result" entry must be present and be a Boolean, since unboxing a missing
				// entry throws NullPointerException.
				if (((Boolean) returnValue.get("result")).booleanValue()) {
					// 成功结果
					Toast toast = Toast.makeText(page.getApplicationContext(), "保存成功",
							Toast.LENGTH_SHORT);
					toast.show();
							
					// The result is set before finish so that the activity which started this page
					// receives RESULT_OK.
					page.setResult(Activity.RESULT_OK);
					page.finish();
					page.overridePendingTransition (0, R.anim.bottom_out);
				} else {
					String errorMsg = (String) returnValue.get("desc");
					if (StringUtils.isEmpty(errorMsg))
						page.showErrorDialog(1,
								"保存失败！");
					else
						page.showMessageDialog(errorMsg, "确定");
				}
			}

			break;

		}
	}
}
