package unnamed;

import java.util.HashMap;

public class DataSourceRequest {

	/**
	 * 请求对象。
	 */
	public WebPage request = null;
	/**
	 * 数据请求任务对象。
	 */
	public DataTask task = null;
	/**
	 * 数据请求相关的参数值，用来构造单个数据请求任务{@link #task}。
	 */
	public HashMap<String, String> params = new HashMap<String, String>();

	public String delay = null;

	/**
	 * 请求执行完成后，重置对象内部数据，释放资源。
	 */
	public void reset() {
		// This also nulls params, so load() cannot run on this object afterwards.
		request = null;
		if (params != null) {
			params.clear();
			params = null;
		}
		if (task != null) {
			task.onFinish();
		}
		task = null;
	}

	/**
	 * 检查请求延迟加载的条件，条件满足时提交请求。
	 * 
	 * @param values
	 *            与延迟条件比较的值。
	 */
	public void triggerIfMatch(String values) {
		// An unset delay counts as "false". The values argument is compared exactly against the
		// lowercased delay, so it must be lowercase and non-null.
		if (StringUtils.isEmpty(delay)) {
			delay = "false";
		}
		if (values.equals(delay.toLowerCase())) {
			submit();
		}
	}

	/**
	 * 构建请求对象。
	 */
	public void load() {
		// request must be set first, because the URL is resolved against its session. params is
		// cleared and nulled at the end, so this can run only once.
		delay = params.get("delay");
		String url = params.get(AttributeNames.attrUrl);
		// Without a URL no task is built, and submit() then does nothing.
		if (!StringUtils.isEmpty(url)) {
			String resolvePath = PathResolver.getInstance().resolveRelative(
					request.getSessionId(), url);
			task = new DataTask(request, true, resolvePath);
			task.retryUrl = params.get(AttributeNames.attrTitle);// 连接超时时的提示信息。
			task.successTip = params.get("ondataloaded");// 获取数据成功后的提示信息。
			task.failTip = params.get("getdatafailed");// 获取数据成功,但有自定义错误时的请求失败提示信息。
			task.noticeTip = params.get("ondataarrive");// 获取数据成功后的提示信息。
			task.emptyTip = params.get("getnodata");// 获取数据成功,但未返回有数据时的提示信息。
			task.pageId = params.get("postid");// 绑定数据的页面id号。
			String cachePath = params.get("cachefile");
			if (!StringUtils.isEmpty(cachePath)) {
				task.cacheKey = PathResolver.getInstance().encodePath(cachePath);
			} else {
				task.cacheKey = null;
			}
			// 是否是做增量 true增量，false非增量
			if ("true".equals(params.get(AttributeNames.attrCheck))) {

				AppLog.logInfo("head", "addlastpostdata");
				task.hasLastPage = true;
			}
			// 本次提交是否必定发送 true为必发，false为不是必发
			if ("true".equals(params.get("cancel"))) {
				task.forceReload = true;
			}

			if ("true".equals(params.get(AttributeNames.attrCache))) {

				task.saveFile = true;
			} else {
				task.saveFile = false;
			}
			String mark = params.get("isjietui");
			if ("add".equals(mark) || "true".equals(mark)) {

				task.loading = true;
			} else {

				task.loading = false;
			}

		}
		params.clear();
		params = null;
	}

	/**
	 * 提交数据请求。
	 */
	public void submit() {
		// The task is reset before each enqueue so the same task can be submitted again.
		if (task != null) {
			task.reset();
			request.getSession().addSingleTask(task);
		}
	}
}
