/*
 * Sends the search bar's parameters as a POST to a URL built from the server URL and the keyword.
 * A 200 response with a non-empty body is handed to the listener. As a TimerTask it runs on the
 * Timer's thread, so the result is posted through the bar's handler rather than delivered
 * directly.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.TimerTask;

import project.common.view.DkkjSearchBar;

/**
 * 执行查询任务,运行在非主线程下
 */
public class SearchTask extends TimerTask {

	final DkkjSearchBar searchBar;

	SearchTask(DkkjSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void run() {
        try {
            PathResolver urlBuilder = PathResolver.getInstance();
            String url = urlBuilder.resolveRelative(AppConfig.getServerUrl(), DkkjSearchBar.getKeyword(searchBar)); 
            NetworkSession conn = new NetworkSession(null, AppConfig.getFallbackUrl(), url, "POST");
            // Headers and cookies are set before the body is written.
            conn.setupHeaders();
            conn.addCookies();
            byte[] encoded = searchBar.encodeParams(DkkjSearchBar.getParamMap(searchBar));
            conn.setBodyRaw(encoded);
            conn.sendBody();
            int responseCode = conn.getResponseCode();
            AppLog.logVerbose("requestToServlet", "responseCode="+responseCode);
            switch (responseCode) {
            case 200:
                // Cookies from the response are stored only on a 200 response.
                conn.saveCookies("Set-Cookie");
                byte[] content = conn.readBody();
                if (content == null || content.length == 0) {
                    /* Do nothing intended */
                } else {
                    // The body is decoded as UTF-8; empty bodies, other status codes and any
                    // exception deliver nothing to the listener.
                    String valContent = new String(content, "utf-8");
                    AppLog.logInfo("response-info", ""+valContent);
                    DkkjSearchBar.getResultHandler(searchBar).post(new SearchResultRunnable(this, valContent));
                }
                break;
            default : ;
			}
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
