/*
 * Reports login state from the session's "loginFlag" value: 1 when it equals "true" ignoring case,
 * and 0 otherwise, including when the flag is absent.
 */
package unnamed;

/** 登录状态 */
public class LoginUtils {
	/** 获取登录类型 0未登录，1登录 */
	static public int getLoginType() {
		String loginFlag = (String) SessionStorage.getValue("loginFlag");
		AppLog.logError("LocalFunction-info", "getLoginType() :  loginFlag = " + loginFlag);
		return "true".equalsIgnoreCase(loginFlag) ? 1 : 0;
	}
}
