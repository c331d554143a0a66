/*
 * Receives WeChat SDK results: each intent that launches the activity is handed to the IWXAPI,
 * which calls onResp here. onResp stores a code and a message under "responsecode" and
 * "responsetext" in MemoryStorage. If a callback name is stored under "wechatCallback", it runs a
 * script on the current page that calls that callback, then clears the name and finishes.
 */
package com.ixnelix.mobilebank.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import unnamed.WeChatShare;
import unnamed.SessionStorage;
import unnamed.PageNavigator;
import unnamed.UmengAnalytics;
import unnamed.ActionDispatcher;
import unnamed.MemoryStorage;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WeChatShare.getApi();
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent instead of the one that
		// first started the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp arg0) {
		Bundle msg = new Bundle();
		arg0.toBundle(msg);
		// An errCode that matches no case gets no code or message stored by this call.
		switch (arg0.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			MemoryStorage.getInstance().putItem("responsecode", "-4");
			MemoryStorage.getInstance().putItem("responsetext", "授权失败");
			break;
		case BaseResp.ErrCode.ERR_COMM:
			MemoryStorage.getInstance().putItem("responsecode", "-1");
			MemoryStorage.getInstance().putItem("responsetext", "普通错误类型");
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (arg0.transaction.startsWith("WXSceneSession")) {
				UmengAnalytics.recordEventValue(this, "WeChatShare", "WXSceneSession");
			} else if (arg0.transaction.startsWith("WXSceneTimeline")) {
				UmengAnalytics.recordEventValue(this, "WeChatShare", "WXSceneTimeline");
			}
			MemoryStorage.getInstance().putItem("responsecode", "0");
			MemoryStorage.getInstance().putItem("responsetext", "分享成功");
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			MemoryStorage.getInstance().putItem("responsecode", "-3");
			MemoryStorage.getInstance().putItem("responsetext", "发送失败");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			MemoryStorage.getInstance().putItem("responsecode", "-5");
			MemoryStorage.getInstance().putItem("responsetext", "微信不支持");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			MemoryStorage.getInstance().putItem("responsecode", "-2");
			MemoryStorage.getInstance().putItem("responsetext", "用户点击取消并返回");
			break;

		}
		// A non-null, non-empty name triggers the script. For a name of onShare, the script ends
		// with onShare(kfc);.
		String cbName = (String) SessionStorage.getValue("wechatCallback");
		if (cbName != null && !"".equals(cbName)) {
			String kfscript = "Callback kfc=new Callback();";
			kfscript += "kfc.setResponseTextbystorage(\"responsetext\");";
			kfscript += "kfc.setResponseCodebystorage(\"responsecode\");";
			kfscript += cbName + "(kfc);";
			ActionDispatcher.dispatchAsync(PageNavigator
					.getInstance().getCurrentPage(), kfscript, "",
					(byte) 1);
			// Clearing the name means a later response fires no callback unless a name is stored
			// again.
			SessionStorage.remove("wechatCallback");
		}
		finish();
	}
}
