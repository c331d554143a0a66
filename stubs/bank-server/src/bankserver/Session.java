/*
 * Stand-in for the bank's server (not available): one client session, named by the JSESSIONID
 * cookie. It holds the pending SMS step of a login and, once the code is checked, the logged-in
 * customer.
 */
package bankserver;

final class Session {
	final String id;

	/** The logged-in customer, null while not logged in. */
	BankData.Customer customer;
	/** user.loginType of the login: "2" card/ID, "1" member. */
	String loginType;

	/** The customer whose password was right and who still has to give the SMS code, or null. */
	BankData.Customer pendingCustomer;
	String pendingLoginType;
	String smsCode;
	long smsExpiresAt;

	Session(String id) {
		this.id = id;
	}
}
