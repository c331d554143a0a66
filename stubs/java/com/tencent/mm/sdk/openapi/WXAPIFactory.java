// Stand-in for the WeChat open SDK (not served): hands out an IWXAPI whose other side plays the
// WeChat app. Each request sent is recorded in SENT; WeChat then answers as it does after the user
// shared or went back: it starts the app's <package>.wxapi.WXEntryActivity with the response, whose
// handleIntent hands it to the app's handler. The answer is USER_ANSWER (BaseResp.ErrCode; OK unless
// a test's own call sets the user's choice, e.g. ERR_USER_CANCEL).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
	/** The requests sent to WeChat, oldest first. */
	public static final List<BaseReq> SENT = new CopyOnWriteArrayList<BaseReq>();
	/** What the WeChat user does with the next request: a BaseResp.ErrCode. */
	public static int USER_ANSWER = BaseResp.ErrCode.ERR_OK;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean isWXAppSupportAPI() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				SENT.add(req);
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = USER_ANSWER;
				resp.transaction = req.transaction;
				Bundle bundle = new Bundle();
				resp.toBundle(bundle);
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent.getExtras();
				if (extras == null || !extras.containsKey("_wxapi_baseresp_errcode"))
					return false;
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = extras.getInt("_wxapi_baseresp_errcode");
				resp.transaction = extras.getString("_wxapi_baseresp_transaction");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
