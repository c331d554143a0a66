package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view of a Weibo login container (the "wbauthorize" tag): it shows the container's url (the
 * authorize page) with its load progress on the container's bar. When the page redirects to the
 * login's redirect url, the token in the redirect's fragment goes to the auth listener
 * (onAuthResult), or its error to onAuthError, and the redirect is not loaded.
 */
public class WebPageView extends WebView {
	WebPageContainer owner;
	WeiboAuthHandler listener;

	public WebPageView(Context context, WebPageContainer owner, WeiboAuthHandler listener) {
		super(context);
		this.owner = owner;
		this.listener = listener;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				WebPageView.this.owner.onProgress(newProgress);
			}
		});
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleRedirect(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (handleRedirect(url)) {
					view.stopLoading();
					return;
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				WebPageView.this.owner.hideToolbar();
			}
		});
	}

	/** Loads the container's url. */
	public void load() {
		if (!StringUtils.isEmpty(owner.getUrl())) {
			loadUrl(owner.getUrl());
		}
	}

	/** True for the redirect of the login, whose result is handed to the listener. */
	boolean handleRedirect(String url) {
		if (owner.authHelper == null || listener == null || StringUtils.isEmpty(owner.authHelper.redirectUrl)
				|| url == null || !url.startsWith(owner.authHelper.redirectUrl)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Bundle values = new Bundle();
		for (String name : uri.getQueryParameterNames()) {
			values.putString(name, uri.getQueryParameter(name));
		}
		String fragment = uri.getEncodedFragment();
		if (fragment != null) {
			Uri fragmentUri = Uri.parse("?" + fragment);
			for (String name : fragmentUri.getQueryParameterNames()) {
				values.putString(name, fragmentUri.getQueryParameter(name));
			}
		}
		String error = values.getString("error");
		if (error != null) {
			listener.onAuthError(new WeiboAuthError(error, 0, values.getString("error_description")));
		} else {
			listener.onAuthResult(values);
		}
		return true;
	}

	/** Stops loading and frees the web view. */
	public void release() {
		stopLoading();
		setWebChromeClient(null);
		setWebViewClient(null);
		destroy();
	}
}
