/*
 * Fetches one page of bill data for another card on a background thread and posts the result to
 * the bill detail activity's UI handler. It POSTs bank id, card id, card type, page index, month
 * and currency type as a form body, and saves returned cookies on a 200 response. It then either
 * parses the body into a map sent as message 0, or reacts to a session token: "login" opens the
 * popup and "forceLogout" sends message 88. An empty body, a non-200 code, an unhandled token or
 * any exception sends message 97.
 */
package unnamed;

import android.os.Message;

import com.lanvelix.creditspace.BillDetailActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class OtherCardBillThread extends Thread
{
	final BillDetailActivity activity;
	final String month;
	final int pageIndex;
	final String currencyType;

	public OtherCardBillThread(BillDetailActivity owner, String requestMonth2, int page, String type)
	{
		activity = owner;
		month = requestMonth2;
		pageIndex = page;
		currencyType = type;
	}

	public void run()
	{
		try
		{
			AppLog.logError("syncdata-info", month + " : >>>>>开始网络请求>>>>>>>" + "第" + pageIndex + "页");
			String urlstring = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(),
					"bill_asy_getOtherCardBillInfo.action");
			AppLog.logError("syncdata-info", "url = " + urlstring);
			NetworkSession session = new NetworkSession(null, AppConfig.getFallbackUrl(), urlstring, "POST");
			session.setupHeaders();
			session.addCookies();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("bank_id", BillDetailActivity.getBankId(activity));
			params.put("card_id", BillDetailActivity.getCardId(activity));
			params.put("card_type", BillDetailActivity.getCardType(activity));
			params.put("pageindex", "" + pageIndex);
			// The month is sent as text, so a null month is sent as "null".
			params.put("month", "" + month);
			params.put("currencyType", currencyType);
			AppLog.logInfo(
					"sync-info",
					"bankId\t: " + BillDetailActivity.getBankId(activity) + " ,card_number : "
							+ BillDetailActivity.getCardId(activity) + ", card_type : "
							+ BillDetailActivity.getCardType(activity) + " ,pageindex : " + pageIndex + ", month : " + month
							+ ",currencyType = " + currencyType);
			if (params != null && params.size() > 0)
			{
				session.setBodyRaw(activity.buildPostBody(params));
			}
			session.sendBody();

			int responseCode = session.getResponseCode();
			AppLog.logVerbose("requestToServlet", "responseCode=" + responseCode);
			switch (responseCode)
			{
				case 200:
					// Cookies are saved before the token check, so login and logout responses also
					// update the stored cookies.
					session.saveCookies("Set-Cookie");
					if (session.hasMapToken && !StringUtils.isEmpty(session.mapToken))
					{
						// "login" shows the login popup and sends no message. Any other
						// token except forceLogout falls through to default and reports 97.
						if ("login".equalsIgnoreCase(session.mapToken))
						{
							activity.billLoader.showPopup();
							return;
						}
						else if ("forceLogout".equalsIgnoreCase(session.mapToken))
						{
							BillDetailActivity.getUiHandler(activity).sendEmptyMessage(88);
							return;
						}
					}
					else
					{
						byte[] responseBytes = session.readBody();
						if (responseBytes == null || responseBytes.length == 0)
						{
							BillDetailActivity.getUiHandler(activity).sendEmptyMessage(97);
						}
						else
						{
							// Decoded as UTF-8 for logging; the parser then gets the string
							// re-encoded with the platform default charset.
							String xml = new String(responseBytes, "utf-8");
							AppLog.logInfo("feedback - getData", "" + "MAP_SERVER: " + AppConfig.fallbackUrl);
							AppLog.logInfo("feedback - getData", "" + "url : " + urlstring);
							AppLog.logInfo("feedback - getData", "" + xml);
							Message message = Message.obtain();
							message.obj = XmlResponseParser.getInstance().parseResponse(xml.getBytes());
							message.what = 0;
							BillDetailActivity.getUiHandler(activity).sendMessage(message);
						}
						// Returning here skips the shared message 97 below.
						return;
					}

				default:
					break;
			}
			// Reached after a non-200 code or a token other than "login" or "forceLogout".
			BillDetailActivity.getUiHandler(activity).sendEmptyMessage(97);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			BillDetailActivity.getUiHandler(activity).sendEmptyMessage(97);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BillDetailActivity.getUiHandler(activity).sendEmptyMessage(97);
		}
	}
}
