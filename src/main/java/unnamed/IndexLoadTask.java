/*
 * Builds the home-page request URL with the locally stored ad, function and cache versions as
 * query parameters, and hands it to LoginManager as an asynchronous GET with an IndexLoadCallback.
 */
package unnamed;

import com.lanvelix.creditspace.DkkjClient;

import java.net.URLEncoder;

/**
 * Background task for loading the home page data.
 */
public class IndexLoadTask implements Runnable {
    final DkkjClient client;

    public IndexLoadTask(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        String url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), "user_asy_index.action");

        String adVersion = (String) LocalStorage.getValue((Object) "adVersion");
        String funVersion = (String) LocalStorage.getValue((Object) "funVersion");
        String cacheVersion = (String) LocalStorage.getValue((Object) "cacheVersion");

        try {
            // URLEncoder.encode throws on a null value, so if any stored version is missing the
            // exception is printed and the request goes out without a query string.
            url = url + "?adVersion=" + URLEncoder.encode(adVersion, "utf-8")
                    + "&funVersion=" + URLEncoder.encode(funVersion, "utf-8")
                    + "&cacheVersion=" + URLEncoder.encode(cacheVersion, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        IndexLoadCallback callback = new IndexLoadCallback(this);
        LoginManager.getInstance().requestAsync(url, null, "GET", callback);
    }
}
