package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP call to the Weibo open API, run on a RequestThread.
 */
public class WeiboApi {

	/**
	 * Sends params form-encoded (in the query for GET, in the body otherwise) and returns the
	 * response body. A status other than 200 throws a WeiboException whose message is the body
	 * (Weibo's JSON error) and whose code is the status. pic is the path of an image to upload;
	 * no request of the app sets one, so only form requests are sent.
	 */
	public static String request(String url, String httpMethod, RequestParams params, String pic)
			throws WeiboException {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(params.getKeyAt(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getValueAt(i), "UTF-8"));
			}
			if ("GET".equalsIgnoreCase(httpMethod)) {
				conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(httpMethod);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = (status == HttpURLConnection.HTTP_OK) ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			String response = body.toString("UTF-8");
			if (status != HttpURLConnection.HTTP_OK) {
				throw new WeiboException(response, status);
			}
			return response;
		} catch (IOException e) {
			throw new WeiboException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
