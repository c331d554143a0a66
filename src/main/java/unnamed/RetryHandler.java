/*
 * Decides whether the HTTP client retries a failed request. It allows at most one retry: it grants
 * one for NoHttpResponseException, refuses one for SSLHandshakeException, and otherwise grants one
 * only for requests that carry no entity. It logs the attempt count each time it is called.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	
	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		AppLog.logDebug("http_connect_retry", "time" + executionCount);
		boolean bResult = false;
		// executionCount is 1 after the first failure, so only that failure can lead to a retry; a
		// second failure stops.
		if (executionCount > 1) {// 如果超过最大重试次数,那么就不要继续了
			bResult =  false;
		}else if (exception instanceof NoHttpResponseException) {
			bResult =  true;
		}else if (exception instanceof SSLHandshakeException) {
			bResult = false;
		}else {
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			// Requests that enclose an entity, such as POST, count as non-idempotent and are not
			// retried.
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			// 如果请求被认为是幂等的，那么就重试
			bResult = idempotent;
		}
		return bResult;
	}
}
