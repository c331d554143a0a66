/*
 * Turns the result code of a message-send broadcast into a progress value for a ProgressListener.
 */
package com.lanvelix.javascript.data.sendmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ProgressListener;

/**
 * 该类是短彩信发送后返回结果
 * 
 */
public class SendMsgServiceReceiver extends BroadcastReceiver
{
	private ProgressListener callback;
	public boolean useLongDelay = false;

	public SendMsgServiceReceiver(ProgressListener callback)
	{
		this.callback = callback;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1)
	{
		// Result code 2 reports 2, or 12 with useLongDelay. Code -1 reports 10 only when
		// useLongDelay is set, and any other code reports nothing.
		int step = 0;
		if (useLongDelay)
			step = 10;
		if (callback != null)
		{
			switch (getResultCode())
			{
				// 设置发送进度
				case -1:
					if (useLongDelay)
						callback.onProgress(step);
					break;
				case 1:
					callback.onProgress(step + 1);
					break;
				case 2:
					callback.onProgress(step + 2);
					break;
				case 3:
					callback.onProgress(step + 3);
					break;
			}
		}
	}
}
