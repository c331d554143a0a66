// Stand-in for the WeChat open SDK (not served): base of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
