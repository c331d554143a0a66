/*
 * Checks a service request time against a daily window and, when it fits, schedules an
 * "ssjrequestData" alarm and saves the result. submitRequestTime compares the incoming time with
 * the stored datetime from TransactionDatabase, then calls requestServiceTime. That method first
 * rebuilds both window bounds from LocalStorage, using ScreenConfig defaults. One shared instance
 * is created lazily by getInstance.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

public class QuietTimeService {

	private static QuietTimeService instance = null;
	long upperQuietTime = ScreenConfig.timeoutMillis;
	long lowerQuietTime = ScreenConfig.longTimeoutMillis;

	DatabaseHelper table = null;
	final int datetimeKind = 1;
	final int requestTimeKind = 2;
	final int flagsKind = 3;

	/**
	 * Fallback for a missing or unreadable datetime or request time; it parses as 0, so any
	 * positive incoming request time counts as newer.
	 */
	final String emptyValue = "0";

	public QuietTimeService() {
		createTable();
	}

	public static QuietTimeService getInstance() {
		if (instance == null)
			instance = new QuietTimeService();
		return instance;
	}

	/**
	 * Returns the stored field as a string. Datetime and request time give "0" when empty or when
	 * reading throws; flags gives "false" in the same cases; an unknown kind gives "".
	 */
	public Object getValue(int kind) {
		Object result = "";
		switch (kind) {
		case datetimeKind:
			result = emptyValue;
			try {
				String temp = TransactionDatabase.getInstance().getServiceField("datetime");
				if(StringUtils.isEmpty(temp)) {
					result = emptyValue;
				} else {
					result = temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = emptyValue;
			}
			break;
		case requestTimeKind:
			result = emptyValue;
			try {
				String temp = TransactionDatabase.getInstance().getServiceField("requesttime");
				if(StringUtils.isEmpty(temp)) {
					result = emptyValue;
				} else {
					result = temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = emptyValue;
			}
			break;
		case flagsKind:
			result = "false";
			try {
				String temp = TransactionDatabase.getInstance().getServiceField("flags");
				if(StringUtils.isNotEmpty(temp)) {
					result = temp;
				} else {
					result = "false";
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			
			break;
		default:
			break;
		}
		return result;

	}

	/**
	 * The comparison is strict: equal values return false, so a repeated request time is not
	 * treated as newer.
	 */
	public boolean isAfter(long currentDate, long specialDate) { // 是否是更加新的日期
		if (currentDate > specialDate) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Asks for a new time when the incoming time is newer than the stored datetime, or when it is
	 * not newer and the stored flag is not "true". A "-1" answer is not saved. Non-numeric input
	 * throws NumberFormatException, which is caught and printed.
	 */
	public boolean submitRequestTime(String servicerequesttime) {

		String datetime = (String) getValue(datetimeKind);
		try {
			if (isAfter(Long.parseLong(servicerequesttime), Long
					.parseLong(datetime))) {
				String newQuietTime = requestServiceTime();
				if (!"-1".equalsIgnoreCase(newQuietTime)) {
					TransactionDatabase.getInstance().saveServiceRecord(servicerequesttime,
							newQuietTime, "false");
				}
			} else {
				if (isFlagSet() == false) {
					String newQuietTime = requestServiceTime();
					if (!"-1".equalsIgnoreCase(newQuietTime)) {
						TransactionDatabase
								.getInstance()
								.saveServiceRecord(servicerequesttime, newQuietTime, "false");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void refreshQuietWindow() {

		// Resetting to the defaults first means a setting removed from LocalStorage falls back
		// instead of keeping an earlier call's value.
		upperQuietTime = ScreenConfig.timeoutMillis;
		lowerQuietTime = ScreenConfig.longTimeoutMillis;

		Object timeObj = LocalStorage.getValue("UpperQuietTime");
		if (timeObj != null && !StringUtils.isEmpty(timeObj.toString())) {
			upperQuietTime = Long.parseLong(timeObj.toString());
		}
		String currentDate = TimeUtil.formatCurrentPart("date");
		// The date part is shifted six decimal places, so the stored value fills the low digits:
		// date part N with a stored value of 83000 gives N*1000000+83000. Defaults go through the
		// same step.
		upperQuietTime = Long.parseLong(currentDate) * 1000000
				+ upperQuietTime;

		timeObj = LocalStorage.getValue("LowerQuietTime");
		if (timeObj != null && !StringUtils.isEmpty(timeObj.toString())) {
			lowerQuietTime = Long.parseLong(timeObj.toString());
		}
		lowerQuietTime = (Long.parseLong(currentDate) * 1000000)
				+ lowerQuietTime;
	}

	/**
	 * On failure the exception is printed and table stays null.
	 */
	public void createTable() {
		try {
			table = new DatabaseHelper(SMapApiApp.instance, "SSJSERVICETABLE",
					"CREATE TABLE IF NOT EXISTS SSJSERVICETABLE (datetime TEXT NOT NULL "
							+ ",requesttime TEXT  NOT NULL"
							+ ",flags TEXT NOT NULL"
							+ ",ident TEXT NOT NULL)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the scheduled time as a string when now lies between upperQuietTime and
	 * lowerQuietTime inclusive; otherwise it returns "-1" and sets no alarm.
	 */
	public String requestServiceTime() {

		// The bounds are rebuilt before comparing because they carry the current date prefix.
		refreshQuietWindow();

		long now = (TimeUtil.getInstance().generateRequestTime());
		AppLog.logInfo("time", String.valueOf(now));
		AppLog.logInfo("upperQuietTime", String.valueOf(upperQuietTime));
		AppLog.logInfo("lowerQuietTime", String.valueOf(lowerQuietTime));
		boolean codition = now <= lowerQuietTime && now >= upperQuietTime;
		if (!codition) {
			AppLog.logInfo("ssj_service", "在免打扰时间段内！请求的时间是 ： "
					+ String.valueOf(now));
			return "-1";
			// 在免打扰时间段内
		} else {
			AppLog.logInfo("ssj_service", "请求的时间试 ： "
					+ String.valueOf(now));
			long tdd = TimeUtil.getInstance().parseDateTime(
					String.valueOf(now));
			AlarmScheduler.getInstance().scheduleAction(SMapApiApp.instance.getApplicationContext(), tdd, "ssjrequestData");
			AppLog.logInfo("map_service","请求的时间试 ： "+  TimeUtil.getInstance().formatDateTime(tdd));
			return tdd + "";
		}

	}

	public boolean isFlagSet() {
		String flag = (String) getValue(flagsKind);
		if ("true".equalsIgnoreCase(flag)) {
			return true;
		}
		return false;
	}
}
