/*
 * Bridges page scripts to social-network calls. invoke maps a case-insensitive function name to a
 * static helper. Each request helper reads positional arguments and checks the stored access
 * token; when the token is valid, it starts an asynchronous request with a callback object. Every
 * callback ends in showResult, which runs "command('code');" on the current page, so the script
 * learns the outcome. When auto_show is true, the helper opens a progress dialog after starting
 * the request and showResult closes it. An invalid token short-circuits to code "-1" without any
 * request.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public class FriendshipScript {

	/**
	 * Rewritten by every request helper. Each helper copies it to a local before creating the
	 * callback, so a later call that changes it does not alter a pending callback's flag.
	 */
	public static boolean autoShow = false;

	/**
	 * Only isLoggedIn (type 6, Boolean) and getCurrentUserID (type 2, uid string) return a value;
	 * every other name, known or unknown, returns null.
	 */
	public static ScriptValue invoke(String fnName, Object[] args) {
		ScriptValue ret = null;
		if (fnName.equalsIgnoreCase("isLoggedIn")) {
			ret = new ScriptValue((byte) 6, Boolean.valueOf(isLoggedIn()));
			return ret;
		}

		if (fnName.equalsIgnoreCase("logout")) {
			logout();
			return ret;
		}

		if (fnName.equalsIgnoreCase("getCurrentUserID")) {
			ret = new ScriptValue((byte) 2, getCurrentUserId());
			return ret;
		}

		if (fnName.equalsIgnoreCase("sendText")) {
			sendText(args);
			return ret;
		}

		if (fnName.equalsIgnoreCase("createFriendshipWithUserID")) {
			createFriendshipWithUserId(args);
			return ret;
		}

		if (fnName.equalsIgnoreCase("createFriendship")) {
			createFriendship(args);
			return ret;
		}

		if (fnName.equalsIgnoreCase("destroyFriendship")) {
			destroyFriendship(args);
			return ret;
		}

		if (fnName.equalsIgnoreCase("getRelationship")) {
			getRelationship(args);
			return ret;
		}

		if (fnName.equalsIgnoreCase("getname")) {
			getName(args);
			return ret;
		}

		if (fnName.equalsIgnoreCase("authorizebysso")) {
			authorizeBySso(args);
			return ret;
		}
		if (fnName.equalsIgnoreCase("showprogress")) {
			showProgress();
			return ret;
		}
		if (fnName.equalsIgnoreCase("dismiss")) {
			dismissProgress();
			return ret;
		}

		return ret;

	}

	// 等待
	public static void showProgress() {
		// The listener's context must be the Client, or the cast throws ClassCastException. The
		// dialog is shown through a step handed to client.execute.
		Client client = (Client) ClientHolder.getInstance().getListener()
				.getContext();
		client.execute(new ProgressShower(client));
	}

	public static void showResult(String code, String command,
			boolean auto_show) {

		if (auto_show)
			dismissProgress();
		// For command "onFollow" and code "1", the dispatched script is onFollow('1');.
		String js = command + "('" + code + "');";
		ActionDispatcher.dispatchAsync(PageNavigator.getInstance()
				.getCurrentPage(), js, "", (byte) 1);
	}

	/**
	 * Arguments are [user id or empty string, screen name, callback name, optional autoShow]. An
	 * empty id becomes 0, and a non-numeric one throws NumberFormatException. With fewer than
	 * three arguments nothing happens and no callback fires.
	 */
	private static void destroyFriendship(Object[] args) {

		if (args == null || args.length < 3)
			return;

		String command = args[2].toString();
		String screen_name = args[1].toString();
		long user_id = 0;

		if (!StringUtils.isEmpty(args[0].toString()))
			user_id = Long.parseLong(args[0].toString());

		// Defaults to false. Only the string "true" (any case) in the fourth argument turns the
		// dialog on, since Boolean.parseBoolean returns false for anything else.
		autoShow = false;

		if (args.length >= 4) {
			autoShow = Boolean.parseBoolean(args[3].toString());
		}
		boolean auto_show = autoShow;

		// 判断是否登陆成功
		AccessToken token = TokenStore.load();
		if (!token.isValid()) {
			showResult("-1", command, auto_show);
		} else {
			FriendService service = new FriendService(token);
			service.destroyFriendship(user_id, screen_name,
					new SendTextCallback(command, auto_show));
			if (auto_show)
				showProgress();
		}

	}

	// 关闭等待提示
	public static void dismissProgress() {
		// Uses the same Client cast as showProgress; dismissal runs as a step on the client.
		Client client = (Client) ClientHolder.getInstance().getListener()
				.getContext();
		client.execute(new ProgressDismisser(client));
	}

	/**
	 * Same argument layout and defaults as destroyFriendship, but starts a follow request reported
	 * through CreateFriendshipByIdCallback.
	 */
	private static void createFriendship(Object[] args) {

		if (args == null || args.length < 3)
			return;

		String command = args[2].toString();
		String screen_name = args[1].toString();
		long user_id = 0;

		if (!StringUtils.isEmpty(args[0].toString()))
			user_id = Long.parseLong(args[0].toString());

		autoShow = false;

		if (args.length >= 4) {
			autoShow = Boolean.parseBoolean(args[3].toString());
		}
		boolean auto_show = autoShow;

		// 判断是否登陆成功
		AccessToken token = TokenStore.load();
		if (!token.isValid()) {
			showResult("-1", command, auto_show);
		} else {
			FriendService service = new FriendService(token);
			service.createFriendship(user_id, screen_name,
					new CreateFriendshipByIdCallback(command, auto_show));
			if (auto_show)
				showProgress();
		}

	}

	private static String getCurrentUserId() {
		return TokenStore.loadUid();
	}

	/**
	 * Installs a new ActivityResultHandler on the client with the script callback name, then
	 * starts authorization through it. Any exception is printed, and the script receives nothing.
	 */
	private static void authorizeBySso(Object[] args) {

		if (args == null || args.length < 1)
			return;

		String callback = args[0].toString();

		try {
			ClientHolder
					.getInstance()
					.getClient().activityResultHandler = new ActivityResultHandler(ClientHolder
							.getInstance().getClient(), callback);
			ClientHolder
					.getInstance()
					.getClient().activityResultHandler
					.authorize(new WeiboAuthHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 退出登录
	private static void logout() {
		TokenStore.clear();
	}

	/**
	 * Arguments are [numeric user id, callback name, optional autoShow]. The screen name is sent
	 * empty, so the id alone identifies the user.
	 */
	private static void createFriendshipWithUserId(Object[] args) {

		if (args == null || args.length < 2)
			return;

		String command = args[1].toString();
		long user_id = Long.parseLong(args[0].toString());
		autoShow = false;

		if (args.length >= 3) {
			autoShow = Boolean.parseBoolean(args[2].toString());
		}
		boolean auto_show = autoShow;

		// 判断是否登陆成功
		AccessToken token = TokenStore.load();
		if (!token.isValid()) {
			showResult("-1", command, auto_show);
		} else {
			FriendService service = new FriendService(token);
			service.createFriendship(user_id, "",
					new CreateFriendshipCallback(command, auto_show));
			if (auto_show)
				showProgress();
		}

	}

	/**
	 * Arguments are [source id, target id, callback name, optional autoShow]; both ids must parse
	 * as long.
	 */
	private static void getRelationship(Object[] args) {

		if (args == null || args.length < 3)
			return;

		String command = args[2].toString();
		long source_id = Long.parseLong(args[0].toString());
		long target_id = Long.parseLong(args[1].toString());
		autoShow = false;

		if (args.length >= 4) {
			autoShow = Boolean.parseBoolean(args[3].toString());
		}
		boolean auto_show = autoShow;

		// 判断是否登陆成功
		AccessToken token = TokenStore.load();
		if (!token.isValid()) {
			showResult("-1", command, auto_show);
		} else {
			FriendService service = new FriendService(token);
			service.getRelationship(source_id, target_id,
					new RelationshipCallback(command, auto_show));
			if (auto_show)
				showProgress();
		}

	}

	/**
	 * Any exception while loading or checking the token counts as not logged in.
	 */
	private static boolean isLoggedIn() {
		try {
			AccessToken token = TokenStore.load();
			if (token.isValid()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Arguments are [callback name, optional autoShow]. A cached screen name is reported at once
	 * with no request. Only when it is empty is the user looked up by the token's uid, and
	 * GetNameCallback caches the name for later calls.
	 */
	private static void getName(Object[] args) {

		if (args == null || args.length < 1)
			return;

		String command = args[0].toString();
		autoShow = false;

		if (args.length >= 2) {
			autoShow = Boolean.parseBoolean(args[1].toString());
		}
		boolean auto_show = autoShow;

		// 判断是否登陆成功
		AccessToken token = TokenStore.load();
		if (!token.isValid()) {
			showResult("-1", command, auto_show);
		} else {
			String name = token.getScreenName();
			if (!StringUtils.isEmpty(name)) {
				showResult(name, command, auto_show);
			} else {
				UserShowRequest request = new UserShowRequest(token);
				request.showUser(Long.parseLong(token.getUid()),
						new GetNameCallback(command, auto_show));
				if (auto_show)
					showProgress();
			}
		}

	}

	/**
	 * Arguments are [status text, callback name, optional popurl and pname (both read only from
	 * four arguments up), optional autoShow as the fifth]. Unlike the other helpers, the progress
	 * dialog defaults to on here.
	 */
	private static void sendText(Object[] args) {

		if (args == null || args.length < 2)
			return;

		String command = args[1].toString();
		String status = args[0].toString();
		String popurl = "";
		String pname = "";

		if (args.length >= 4) {
			popurl = args[2].toString();
			pname = args[3].toString();
		}

		autoShow = true;

		if (args.length >= 5) {
			autoShow = Boolean.parseBoolean(args[4].toString());
		}
		boolean auto_show = autoShow;

		// 判断是否登陆成功
		AccessToken token = TokenStore.load();
		if (!token.isValid()) {
			showResult("-1", command, auto_show);
		} else {
			StatusUpdateRequest request = new StatusUpdateRequest(token);
			request.updateStatus(status, popurl, pname, new AuthorizeCallback(
					command, auto_show));

			if (auto_show)
				showProgress();
		}

	}

}
