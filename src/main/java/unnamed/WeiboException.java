/*
 * Checked exception for request failures whose error code stays -1 unless the message-and-code
 * constructor sets it.
 */
package unnamed;

public class WeiboException extends Exception{
	private int errorCode = -1;
	
	public WeiboException() {
		super();
	}
	
	public WeiboException(Exception cause){
		super(cause);
	}
	
	public WeiboException(String message) {
		super(message);
	}
	
	public WeiboException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

}
