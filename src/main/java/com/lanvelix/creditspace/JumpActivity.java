/*
 * Entry activity that turns an incoming request into an intent for the client activity and then
 * finishes. Data comes from INFO_ extras or from a link whose scheme and host match, and types 1
 * to 3 are counted as analytics events. If ClientHolder has a running client, a link reaches it
 * through startActivity and other requests through a broadcast with action "jump"; otherwise the
 * client is started.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.ActivityNavigator;
import unnamed.AppLog;
import unnamed.ClientHolder;
import unnamed.UmengAnalytics;

public class JumpActivity  extends Activity{

	/**
	 * scheme 跳转标识
	 */
	boolean isSchemeJump = false;

	/**
	 * 根据客户端是否运行创建Intent
	 * 
	 * @return Intent
	 */
	Intent createDispatchIntent() {
		// Returns a bare intent when a client is running, since it is then only broadcast, and an
		// explicit client intent otherwise.
		return ClientHolder.getInstance().getDkkjClient() != null ? new Intent()
				: new Intent(this, DkkjClient.class);
	}

	Intent createClientIntent() {
		return new Intent(this, DkkjClient.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logVerbose("JumpActivity", "+++++++++++++++++++++++++++++");

		String url = getIntent().getStringExtra("INFO_URL");
		String type=getIntent().getStringExtra("INFO_TYPE");
		
		//统计一级标题点击量
		if ("1".equals(type)) {
			UmengAnalytics.recordEvent(this, "Info_Type_1");
		} else if ("2".equals(type)) {
			UmengAnalytics.recordEvent(this, "Info_Type_2");
		} else if ("3".equals(type)) {
			UmengAnalytics.recordEvent(this, "Info_Type_3");
		}
		
		//判断是否是外链
		Uri data = getIntent().getData();
		// A link counts only when scheme and host both match. Its path minus the leading slash
		// becomes the url, so "/a/b" gives "a/b", unless the url query parameter is internal,
		// which replaces it and sets type 4; otherwise type is 2.
		if (data != null && "sampleapp".equals(data.getScheme())
				&& "m.sampleapp.example".equals(data.getHost())) {
			//URL scheme
			if (data.getPath() != null && data.getPath().startsWith("/")) {
				url = data.getPath().substring(1);
				AppLog.logVerbose("jumpActivity", "url=" + url);
			}
			
			//判断带的url是浏览器链接还是内部的跳转链接
			if (ActivityNavigator.isInternalUrl(data.getQueryParameter("url"))) { //内部
				url = data.getQueryParameter("url");
				type = "4";
			} else {
				type = "2";//外部
			}
			isSchemeJump = true;
		} 
		
		
		//生成对应的Activity
		Intent intent = null;
		if (isSchemeJump) {
			intent = createClientIntent();
		} else {
			intent = createDispatchIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}		
		
		// Type 1 carries title and body; types 2 to 4 carry url; any other type adds no extras.
		if ("1".equals(type)) {
			String title = getIntent().getStringExtra("INFO_TITLE");
			String body = getIntent().getStringExtra("INFO_BODY");
			intent.putExtra("INFO_TYPE", type);
			intent.putExtra("INFO_TITLE", title);
			intent.putExtra("INFO_BODY", body);
		} else if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
			intent.putExtra("url", url);
			intent.putExtra("INFO_TYPE", type);
		}
		
		if (ClientHolder.getInstance().getDkkjClient() != null) {
			if (isSchemeJump) {
				intent.putExtra("isJump", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				intent.setAction("jump");
				sendBroadcast(intent);
			}
		} else {
			AppLog.logError("jump-activity", "动卡空间未运行");
			// setFlags replaces all flags, including the NO_HISTORY added above.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isJump", true);
			startActivity(intent);
		}
		// Runs on every path, so this activity never stays open.
		this.finish();
	}
}
