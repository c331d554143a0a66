/*
 * Throwable that carries an error code and a detail alongside the message that getMessage returns.
 */
package unnamed;

public class WeiboAuthError extends java.lang.Throwable {
	private int errorCode;
	private String errorDetail;
	public WeiboAuthError(String detailMessage, int errorCode, String errorDetail) {
		super(detailMessage);
		this.errorCode = errorCode;
		this.errorDetail = errorDetail;
	}
	
}
