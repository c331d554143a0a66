/*
 * Runs a manual, non-automatic sync with the stored info URL, bill count and page size. It then
 * maps BillSyncManager's status message to a code, 200 when it starts with "success" and -1
 * otherwise. Both are stored under responsetext and responsecode, and the named page callback is
 * invoked through a script sent to ActionDispatcher.
 */
package unnamed;

class SyncTask implements Runnable {
	final SyncLauncher owner;
	String pageSize;
	String billCount;
	String infoUrl;
	String callbackName;
	int responseCode;

	SyncTask(SyncLauncher launcher) {
		this.owner = launcher;
		this.pageSize = "10";
		this.billCount = "0";
		this.infoUrl = null;
		this.callbackName = null;
	}

	public void setParams(String infoUrl, String billCount,
			String pageSize, String callbackName) {
		this.infoUrl = infoUrl;
		this.billCount = billCount;
		this.pageSize = pageSize;
		this.callbackName = callbackName;
	}

	@Override
	public void run() {
		// 执行请求
		BillSyncManager.getInstance().startSync(null, this.infoUrl,
				this.billCount, this.pageSize, false);
		AppLog.logInfo("tttt", "tttt");
		// If startSync returned early because a run was already flagged, this is the message left
		// by the earlier run.
		String res = BillSyncManager.getInstance().getStatusMessage();
		LoadingDialogManager.getInstance().dismissLoadingDelayed(200);
		responseCode = res.startsWith("success") ? 200 : -1;
		// 执行回调
		MemoryStorage.getInstance().putItem("responsetext", res);
		MemoryStorage.getInstance().putItem("responsecode",
				responseCode + "");
		// The callback name is concatenated into the script unchanged. The function receives a
		// Callback object that loads both stored values.
		String script = "Callback kfc=new Callback();kfc.setResponseTextbystorage(\"responsetext\");kfc.setResponseCodebystorage(\"responsecode\");"
				+ this.callbackName + "(kfc);";
		ActionDispatcher.dispatchAsync(this.owner.callback, script, "", (byte) 1);

	}
}
