/*
 * Runs a download the user confirms: confirmDownload checks external storage and asks the user,
 * and startDownload shows a progress dialog and runs an ApkDownloadTask on a new thread. The task
 * reports back through the DownloadCallback methods. These pack each value into a Message for one
 * of three handlers bound to the main looper. The checkbox in the confirmation dialog decides what
 * shouldOpenFile returns.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.File;

public class DownloadController implements DownloadCallback {
	public DownloadController(Context context, String url, String savePath) {
		super();
		this.context = context;
		this.url = url;
		this.savePath = savePath;
		this.downloader = new ApkDownloadTask();
	}

	public void confirmDownload() {
		try {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle("提示");
				alertDialog.setMessage("请插入sd卡：");
				alertDialog.setButton("返回", new SdCardNoticeDismissListener(this));
				alertDialog.show();
				// Clearing the checkbox makes the next call rebuild the confirmation dialog, and
				// makes shouldOpenFile return false.
				openAfterDownloadBox = null;
			} else {

				// The dialog and checkbox are built once and then reused, so the user's checkbox
				// choice is kept between calls.
				if (alertDialog == null || openAfterDownloadBox == null) {
					alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setCancelable(false);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setIcon(android.R.drawable.stat_sys_download);
					alertDialog.setTitle("提示");
					// The check looks for the url string itself as a file name under /sdcard/temp,
					// not for savePath.
					if (fileExists(url,"/sdcard/temp")) {
						alertDialog
								.setMessage("文件夹中包含同名文件，下载将导致源文件被覆盖，确定下载?");
					} else {
						alertDialog.setMessage("确定下载?");
					}
					alertDialog.setButton("是", new DismissAndRunListener(this));
					alertDialog.setButton2("否", new DismissOnlyListener(this));
					LinearLayout layout = new LinearLayout(context);
					layout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 100);
					layout.setLayoutParams(params);
					openAfterDownloadBox = new CheckBox(context);
					openAfterDownloadBox.setChecked(true);
					openAfterDownloadBox.setTextSize(20);

					openAfterDownloadBox.setText("下载完成后打开文件");
					layout.addView(openAfterDownloadBox);
					alertDialog.setView(layout);
				}
				alertDialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Bound to the main looper, so messages sent from the download thread are handled on the UI
	 * thread, whichever thread built this controller.
	 */
	Handler progressHandler = new ProgressMessageHandler(this, Looper.getMainLooper());
	protected Handler statusHandler =new MaxMessageHandler(this, Looper.getMainLooper());
	Handler objectHandler=new CancelMessageHandler(this, Looper.getMainLooper());
	
	
	@Override
	public void onTotalSize(int max) {
		Message m = new Message();
		// The total size travels in what, progress in arg1 and other messages in obj, so each
		// handler must read its own field.
		m.what = max;
		statusHandler.sendMessage(m);
	}

	@Override
	public void onProgress(Integer progress) {
		Message m = Message.obtain();
		m.arg1 = progress;
		progressHandler.sendMessage(m);
	}

	@Override
	public void onMessage(Object message) {
		Message m = Message.obtain();
		m.obj = message;
		objectHandler.sendMessage(m);
	}

	public boolean fileExists(String filename, String destPath) {
		File dest;
		dest = new File(destPath + "/" + filename);
		return dest.exists();
	}

	public void startDownload() {

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("下载进度");
		progressDialog.setIcon(android.R.drawable.stat_sys_download_done);
		// alertDialog must not be null here, so confirmDownload has to have built it before this
		// call.
		alertDialog.setIcon(android.R.drawable.stat_sys_download);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("下载中，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgress(0);
		progressDialog.setButton("退出", new DownloadProgressExitListener(this));
		progressDialog.show();

		// The task gets this controller as its callback before its thread starts.
		downloader.setup(this, savePath, url, context);
		Thread t = new Thread(downloader);
		t.start();
	}

	public void cancelDownload() {
		// Does nothing if no download was ever started.
		if (progressDialog != null)
			progressDialog.cancel();
	}

	@Override
	public boolean shouldOpenFile() {
		return openAfterDownloadBox != null && openAfterDownloadBox.isChecked();
	}

	CheckBox openAfterDownloadBox;
	String url;
	String savePath;
	AlertDialog alertDialog;
	Context context;
	ProgressDialog progressDialog;
	ApkDownloadTask downloader;

}
