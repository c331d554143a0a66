package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * Download handler of the app's web views: a link the web view cannot show (a file to download)
 * is handed to the system, which opens it in the browser or download manager.
 */
public class WebDownloadListener implements DownloadListener
{
	final WebView webView;

	public WebDownloadListener(WebView webView)
	{
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			webView.getContext().startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
