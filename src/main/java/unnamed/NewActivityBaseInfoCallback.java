package unnamed;

import java.util.HashMap;

import project.common.activity.DkkjBaseNewActivity;

public class NewActivityBaseInfoCallback implements
		LogWriter {

	final DkkjBaseNewActivity activity;

	public NewActivityBaseInfoCallback(final DkkjBaseNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Ignored; only print delivers data.
	 */
	@Override
	public void printf(final String format, final Object... args) {

	}

	@Override
	public void print(final Object o) {

		// Expects a String; any other type throws ClassCastException.
		activity.extraData = (String) o;

		// Login type 0 logs in first and lets BaseInfoRetryCallback issue the request afterwards.
		// Otherwise the gCook request goes out immediately.
		if (LoginUtils.getLoginType() == 0) {
			activity.setHandler(null);
			activity.dataHandler
					.setListener(new BaseInfoRetryCallback(this));
			activity.dataHandler.showPopup();
		} else {
			if (activity.params == null) {
				activity.params = new HashMap();
			}

			activity.params.put(
					"dataType", "gCook");

			activity.loadData(activity.params,
					"com_asy_getBaseInfo.action", activity.uiHandler,
					"正在加载...", true, true, false);
		}
	}
}
