/*
 * WebChromeClient for the pay pages: forwards load progress to a DkkjProgressBar, replaces
 * JavaScript alert and confirm with app popup dialogs, asks the user before granting geolocation
 * and opens a system chooser for file inputs. The single dialog field is shared, each popup
 * overwrites it, and the button listeners dismiss and null it. Chooser callbacks are kept in
 * fields exposed by getters, and the chooser starts with request code 1 on the activity given to
 * setActivity; without that activity, geolocation is denied and no chooser opens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import project.common.view.DkkjProgressBar;

public class PayWebChromeClient extends WebChromeClient {
    /**
     * May be null, in which case progress is not drawn.
     */
    protected DkkjProgressBar progressBar = null;
    private Activity activity;
    /**
     * Popup currently shown by a geolocation, alert or confirm request; listeners set it back to
     * null after dismissing it.
     */
    protected ConfirmDialog dialog;
	private ValueCallback uploadMessage;
	private String acceptType;
	

    public String getAcceptType() {
		return acceptType;
	}

	public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public PayWebChromeClient(DkkjProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void updateProgress(WebView view, int progress)
    {
      // Values outside 0 to 100 skip the bar, and reaching 100 invalidates the view so it redraws.
      if ((this.progressBar != null) && (progress >= 0) && (progress <= 100))
        this.progressBar.setProgress(progress);
      if (progress == 100)
        view.invalidate();
    }

    public ValueCallback getUploadMessage() {
        return uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCloseWindow(WebView view) {
        super.onCloseWindow(view);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
        return super.onCreateWindow(view, isDialog, isUserGesture, message);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
        // Without an activity to host a dialog, the origin is denied at once.
        if (activity == null) {
            callback.invoke(s, false, false);
            return;
        }
        // The first listener denies and the second grants; retain is false in both, so the answer
        // is not remembered for the origin.
        dialog = UiHelper.getInstance().showPopupDialog(activity, new Object[]{"提示", s + " 请求获取您的位置信息", "2", "确定#取消"}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                callback.invoke(s, false, false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                callback.invoke(s, true, false);
            }
        });
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        // An empty message or one that starts like an HTML page is replaced with a fixed
        // network-problem text, so raw markup is never shown.
        if (StringUtils.isEmpty(message) || message.trim().startsWith("<html>") || message.trim().startsWith("<HTML>"))
            message = "当前网络不给力,请检查网络配置";
        dialog = UiHelper.getInstance().showPopupDialog(view.getContext(), new Object[]{"提示", message, "1", "确定"}, new JsAlertDismissListener(this), null);
        // Confirmed at once, so the page's script resumes without waiting for the popup; returning
        // true stops the default dialog.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
    {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        if (StringUtils.isEmpty(message) || message.trim().startsWith("<html>") || message.trim().startsWith("<HTML>"))
            message = "当前网络不给力,请检查网络配置";
        // The JsResult stays pending until one of the two listeners confirms or cancels it.
        dialog = UiHelper.getInstance().showPopupDialog(view.getContext(), new Object[]{"提示", message, "2", "确定#取消"}, new DialogCancelListener(this, result), new DialogConfirmListener(this, result));
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
      // Exceptions while updating progress are printed and swallowed so they do not leave the
      // callback.
      try
      {
        updateProgress(view, progress);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon)
    {
      super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
      super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view)
    {
      super.onRequestFocus(view);
    }

	/**
	 * Stores the callback and opens a chooser limited to image types with request code 1; without
	 * an activity the callback is stored but no chooser opens.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
        if (activity != null) {
        	activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 1);
        }
	}
	
	/**
	 * Same flow as the three-argument form: image types only, request code 1.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	    uploadMessage = uploadMsg;
	    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	    i.addCategory(Intent.CATEGORY_OPENABLE);
	    i.setType("image/*");
	    if (activity != null) {
	    	activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 1);
	    }
	}
	
	/**
	 * Allows any MIME type and titles the chooser File Browser; the result uses the same request
	 * code 1.
	 */
	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
        if (activity != null) {
        	activity.startActivityForResult(Intent.createChooser(i,"File Browser"), 1);
        }
	}
}
