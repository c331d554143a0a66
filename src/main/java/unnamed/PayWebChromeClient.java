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
    protected DkkjProgressBar progressBar = null;
    private Activity activity;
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

    public void updateProgress(WebView paramWebView, int paramInt)
    {
      if ((this.progressBar != null) && (paramInt >= 0) && (paramInt <= 100))
        this.progressBar.setProgress(paramInt);
      if (paramInt == 100)
        paramWebView.invalidate();
    }

    public ValueCallback getUploadMessage() {
        return uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCloseWindow(WebView paramWebView) {
        super.onCloseWindow(paramWebView);
    }

    @Override
    public boolean onCreateWindow(WebView paramWebView, boolean b, boolean b1, Message message) {
        return super.onCreateWindow(paramWebView, b, b1, message);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
        if (activity == null) {
            callback.invoke(s, false, false);
            return;
        }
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
    public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
    {
        if (StringUtils.isEmpty(paramString2) || paramString2.trim().startsWith("<html>") || paramString2.trim().startsWith("<HTML>"))
            paramString2 = "当前网络不给力,请检查网络配置";
        dialog = UiHelper.getInstance().showPopupDialog(paramWebView.getContext(), new Object[]{"提示", paramString2, "1", "确定"}, new JsAlertDismissListener(this), null);
        paramJsResult.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
    {
        boolean bool = super.onJsBeforeUnload(paramWebView, paramString1, paramString2, paramJsResult);
        return bool;
    }

    @Override
    public boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
    {
        if (StringUtils.isEmpty(paramString2) || paramString2.trim().startsWith("<html>") || paramString2.trim().startsWith("<HTML>"))
            paramString2 = "当前网络不给力,请检查网络配置";
        dialog = UiHelper.getInstance().showPopupDialog(paramWebView.getContext(), new Object[]{"提示", paramString2, "2", "确定#取消"}, new DialogCancelListener(this, paramJsResult), new DialogConfirmListener(this, paramJsResult));
        return true;
    }

    @Override
    public void onProgressChanged(WebView paramWebView, int paramInt)
    {
      try
      {
        updateProgress(paramWebView, paramInt);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }

    @Override
    public void onReceivedIcon(WebView paramWebView, Bitmap paramBitmap)
    {
      super.onReceivedIcon(paramWebView, paramBitmap);
    }

    @Override
    public void onReceivedTitle(WebView paramWebView, String paramString)
    {
      super.onReceivedTitle(paramWebView, paramString);
    }

    @Override
    public void onRequestFocus(WebView paramWebView)
    {
      super.onRequestFocus(paramWebView);
    }

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
        if (activity != null) {
        	activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 1);
        }
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	    uploadMessage = uploadMsg;
	    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	    i.addCategory(Intent.CATEGORY_OPENABLE);
	    i.setType("image/*");
	    if (activity != null) {
	    	activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 1);
	    }
	}
	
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
