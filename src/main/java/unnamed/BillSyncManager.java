/*
 * Downloads bill records page by page from a server into TransactionDatabase, keeping the whole
 * run's state in fields of one shared instance. startSync resets that state and calls
 * downloadAllPages. That method queries the total bill count if none was given, then loops:
 * buildPageUrl requests the current page, parseBillPage stores its records, and advancePage moves
 * on. After the last page, one more request carries finished=1, and handleFinishResponse handles
 * its reply. Results are reported as "success|..." or "fail|..." in statusMessage, which
 * getStatusMessage returns afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.ssj.SSJService;

public class BillSyncManager {
	private static BillSyncManager instance = null;
	/**
	 * HTTP method and redirect flag handed to every NetworkSession that sendRequest builds.
	 */
	String method;
	boolean followRedirects;

	String itemCount;
	String billCount;
	/**
	 * Current page and total page count as decimal strings. buildPageUrl sets page to "1" when it
	 * first sees null, and zPage stays null until parseBillPage can compute it.
	 */
	String page;
	String zPage;
	String size;
	/**
	 * True when the last page's records were saved. It decides whether advancePage continues and
	 * adds result=success to the next request.
	 */
	boolean successBackSerm;
	/**
	 * Set once the last page is done, so the next request carries finished=1.
	 */
	boolean end;
	/**
	 * Sent to the server as isAuto: "1" for automatic runs, "0" otherwise.
	 */
	String zd;
	String statusMessage;
	String zdInfoUrl;
	String zdCountUrl;
	int errcount;

	public BillSyncManager() {
		method = "POST";
		followRedirects = false;
		itemCount = null;
		billCount = null;
		page = null;
		zPage = null;
		size = "1000";
		successBackSerm = false;
		end = false;
		zd = "0";
		statusMessage = "";
		zdInfoUrl = "";
		zdCountUrl = "";
		errcount = 0;
	}

	public static BillSyncManager getInstance() {
		if (instance == null) {
			instance = new BillSyncManager();
		}
		return instance;
	}

	// 立即记版数据交易请求
	final boolean fetchBillsByIds(String idReq) {
		// Appends the ids to the URL from CachedSettings and discards the reply. The method
		// returns false whether the request succeeds or throws.
		try {
			sendRequest(CachedSettings.getInstance().resolveSetting()
					+ "&ids=" + idReq);
		} catch (Exception e) {

		}
		return false;

	}

	private String sendRequest(String url) {
		NetworkSession sessionBuilder = null;
		try {
			sessionBuilder = new NetworkSession(null,
					AppConfig.fallbackUrl, url, this.method);
			sessionBuilder.setupHeaders();
			sessionBuilder.addCookies();
			sessionBuilder.submitBody(this.followRedirects);
			sessionBuilder.beforeSend();
			sessionBuilder.sendBody();
			// Only HTTP 200 saves the Set-Cookie header and yields the body. Any other status, an
			// empty body or an exception gives null, and the finally block releases the session in
			// every case.
			switch (sessionBuilder.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				sessionBuilder.saveCookies("Set-Cookie");
				// 返回的内容
				byte[] response = sessionBuilder.readBody();
				String responseStr = new String(response);
				if (response == null || response.length == 0) {
					return null;
				} else {
					return responseStr;
				}
			default:
				return null;
			}

		} catch (Exception error) {
			error.printStackTrace();
			return null;
		} finally {
			if (sessionBuilder != null) {
				sessionBuilder.release();
				sessionBuilder = null;
			}
		}

	}

	private boolean handleFinishResponse(String dataStr) {
		// Acts only in the finishing phase: a reply with ResponseCode "1" records the stop in the
		// database and sets the success message. It returns true for any reply that parses as
		// JSON, so parseBillPage skips normal page parsing; a parse failure returns false.
		if (end) {
			try {
				JSONObject obj = new JSONObject(dataStr);

				String code = (String) obj.get("ResponseCode");
				if (code.equals("1")) {
					TransactionDatabase.getInstance().markDownloadStopped();
					this.statusMessage = "success|完成账单获取工作";
				}
				return true;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 数据总数
	private int fetchBillCount() {
		// The count endpoint must reply with a bare integer, e.g. "2500", and that text also
		// becomes billCount. An empty or unparsable reply leaves count at 0 with a fail message,
		// which stops downloadAllPages.
		String url = zdCountUrl + "&isAuto=" + zd + "&";
		String str = sendRequest(url);
		int count = 0;
		if (!StringUtils.isEmpty(str)) {
			try {
				count = Integer.parseInt(str);
				billCount = String.valueOf(count);
				this.statusMessage = "success|" + String.valueOf(count);
			} catch (Exception e) {
				this.statusMessage = "fail|获取未记账账单数量出现异常";
				AppLog.logInfo("getBillCountFromServer_exception",
						e.getMessage() + "||" + str);

			}
		} else {
			this.statusMessage = "fail|" + str;
		}

		return count;
	}

	private boolean advancePage() {
		boolean loop = true;
		// Example with zPage "3": calls on pages 1 and 2 advance to 2 and 3. On page 3 the call
		// sets end, so one request with finished=1 follows, and the call after that returns false.
		// A failed save stops the loop at once. With zPage null the total equals the current page,
		// so the run goes straight to the finishing request.
		int currentPage = Integer.parseInt(this.page);
		int pages = this.zPage == null ? currentPage : Integer.parseInt(this.zPage);
		if (!this.successBackSerm) {
			return false;
		} else {
			if (currentPage < pages) {
				currentPage += 1;
				this.page = String.valueOf(currentPage);
			} else if (!this.end) {
				this.end = true;
			} else {
				loop = false;
			}

		}
		return loop;
	}

	/**
	 * Runs fetchBillsByIds on a new IdsSyncThread; the caller gets no result back.
	 */
	public void startIdsSync(String token) {

		Runnable syncThread = new IdsSyncThread(this, token);
		((Thread) syncThread).start();

	}

	public void startSync(String countUrl, String infoUrl, String count,
			String size_req, boolean isAuto) {

		try {
			// Returns at once if CachedSettings.isReady is already set; otherwise sets it for this
			// run. The finally block clears it on every exit from this method.
			if (CachedSettings.getInstance().isReady) {
				return;
			}
			CachedSettings.getInstance().isReady = true;
			// Per-run state is reset, but the URLs and size keep their previous values when the
			// new arguments are empty.
			itemCount = null;
			billCount = null;
			page = null;
			zPage = null;
			successBackSerm = false;
			end = false;
			zd = "0";
			statusMessage = "";
			if (!StringUtils.isEmpty(countUrl)) {
				zdCountUrl = countUrl;
			}
			if (!StringUtils.isEmpty(infoUrl)) {
				zdInfoUrl = infoUrl;
			}
			if (!StringUtils.isEmpty(count)) {
				billCount = count;
			}
			if (!StringUtils.isEmpty(size_req)) {
				size = size_req;
			}
			if (isAuto) {
				zd = "1";
			}
			downloadAllPages();
		} catch (Exception error) {
			error.printStackTrace();
			this.statusMessage = "fail|获取账单数据出现异常";
			AppLog.logInfo("getBillDetailFromServer_exception",
					error.getMessage());
		} finally {
			CachedSettings.getInstance().isReady = false;
		}
	}

	public void downloadAllPages() {
		boolean runnable = true;
		while (runnable) {
			// 如果没有数量的话，则先查询数量
			if (StringUtils.isEmpty(billCount)) {
				// A count preset by startSync skips this query. A count of 0 or less ends the
				// loop.
				int countBill = fetchBillCount();
				// 0表示没有
				if (countBill <= 0) {
					// -1 also stops SSJService when the stored isAuto value is "1".
					if (countBill == -1) {
						String isAuto = (String) LocalStorage.getValue((Object) "isAuto");
						if (isAuto.equals("1")) {
							Context context = SMapApiApp.instance
									.getApplicationContext();
							Intent ser = new Intent(context, SSJService.class);
							context.stopService(ser);
						}
					}
					break;
				}
			}
			// buildPageUrl returns the server's reply for the current page, not the URL.
			String itemsJson = buildPageUrl();
			try {
				// Any parsing or storage exception ends the whole run with a fail message.
				parseBillPage(itemsJson);
			} catch (Exception e) {
				e.printStackTrace();
				this.statusMessage = "fail|获取账单数据出现异常";
				AppLog.logInfo("getBillDetailFromServer_exception",
						e.getMessage());
				break;
			}
			runnable = advancePage();
		}

	}

	/**
	 * An empty reply changes nothing, so advancePage then sees the previous page's save result.
	 */
	public void parseBillPage(String itemsJson) throws JSONException {
		// 解析
		if (!StringUtils.isEmpty(itemsJson)) {
			// 如果true了就返回
			if (handleFinishResponse(itemsJson) == true) {
				return;
			}

			// Reset before parsing, so a reply whose ResponseCode is not "1" leaves it false and
			// ends the loop.
			successBackSerm = false;

			JSONObject obj = new JSONObject(itemsJson);
			String code = (String) obj.get("ResponseCode");
			String msg = (String) obj.get("ResponseMessage");
			if (code.equals("1")) {
				itemCount = (String) obj.get("ItemCount");
				if (zPage == null) {
					// Total pages by ceiling division of billCount by size: 2500 bills at 1000 per
					// page gives (2500 + 999) / 1000 = 3. ItemCount only has to be positive here.
					int billTotal = Integer.parseInt(billCount);
					int dataTotal = Integer.parseInt(itemCount);
					if (billTotal > 0 && dataTotal > 0) {
						int sizeBill = Integer.parseInt(size);
						int ds = (billTotal + sizeBill - 1) / sizeBill;
						zPage = String.valueOf(ds);
					}
				}

				JSONArray aryBillRecords = (JSONArray) obj.get("JSONDataList");
				if (aryBillRecords != null) {
					List<TradeRecord> recoards = new ArrayList<TradeRecord>();
					// Every record in this batch gets today's date as its download date.
					String date = TimeUtil.getInstance().getCurrentPart("date");
					for (int i = 0; i < aryBillRecords.length(); i++) {
						JSONObject o = (JSONObject) aryBillRecords.get(i);
						// 插入数据库里数据
						TradeRecord record = new TradeRecord();
						record.setId((String) o.get("ID"));
						record.setIdenNo((String) o.get("IdenNo"));
						record.setCardNo((String) o.get("CardNo"));
						record.setTranDate((String) o.get("TranDate"));
						record.setCoinType((String) o.get("CoinType"));
						record.setAmount((String) o.get("Amount"));
						record.setRemark((String) o.get("Remark"));
						record.setTradeType((String) o.get("TradeType"));
						record.setTradeDesc((String) o.get("TradeDesc"));
						record.setDownLoadDate(date);
						recoards.add(record);
					}
					// The whole page is saved in one call. Its success drives advancePage and the
					// result parameter of the next request.
					this.successBackSerm = TransactionDatabase.getInstance()
							.saveRecords(recoards);
					recoards.clear();
				}
			}

		}
	}

	public String getStatusMessage() {
		return this.statusMessage;
	}

	public void startAutoDownload() {
		Runnable downloadThread = new AutoDownloadThread(this);
		((Thread) downloadThread).start();
	}

	// 拼凑账单地址
	public String buildPageUrl() {
		// With zd "1", size "1000", page 2 and a saved previous page, this requests zdInfoUrl
		// followed by &isAuto=1&RequestPerPage=1000&CurrentPage=2&result=success&.
		String url = zdInfoUrl + "&isAuto=" + zd + "&";
		url += "RequestPerPage=" + size + "&";
		if (page == null) {
			page = "1";
		}
		url += "CurrentPage=" + page + "&";
		if (successBackSerm) {
			url += "result=" + "success" + "&";
		}
		if (end) {
			url += "finished=1&";
		}
		return sendRequest(url);
	}
}
