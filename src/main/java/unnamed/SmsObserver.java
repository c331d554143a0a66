package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS provider. On each change it reads the newest unread message from one sender and
 * stores any six-character code under "sms_check_number". It then runs the callback through the
 * client. Querying the provider needs SMS read permission.
 */
public class SmsObserver extends ContentObserver {
	private Cursor cursor = null;
	private Context context = null;
	private Handler handler = null;
	private ExecutableStep callback=null;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Returns the last run of digits and dots that is exactly six characters long, or "" when
	 * there is none. For example, "code 123456 ref 9876543" gives "123456" because the seven-digit
	 * run is skipped. Dots count toward the length, so "12.345" also qualifies.
	 */
	public static String extractCode(String text) {
		Pattern p = Pattern.compile("[0-9\\.]+");
		Matcher m = p.matcher(text);
		String value = "";
		while (m.find()) {
			if(m.group().length()==6)
				value = m.group();
		}
		return value;

	}
	
	public void setCallback(ExecutableStep task){
		this.callback=task;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		try {
			String smsContent = "";
			// Sorted by _id descending, so moveToFirst lands on the latest unread message from
			// that sender.
			cursor = context.getContentResolver().query(
					Uri.parse("content://sms"),// android.provider.Telephony.Sms.CONTENT_URI
					new String[] { "_id", "address", "read", "body" },
					" address=? and read=?",
					new String[] { "100000000000", "0" }, "_id desc");
			Log.i("SmsContent", "cursor.isBeforeFirst() " + cursor.isBeforeFirst()
					+ " cursor.getCount()  " + cursor.getCount());
			if (null != cursor && cursor.moveToFirst()) {
				String body = cursor.getString(cursor
						.getColumnIndex("body"));
				smsContent = extractCode(body);
				// A message without a six-character run leaves the stored code and the input
				// unchanged.
				if(!StringUtils.isEmpty(smsContent)){
					SessionStorage.putValue("sms_check_number", smsContent);
					if(callback!=null)
						ClientHolder.getInstance().getDkkjClient().execute(callback);
				}
				ContentValues values = new ContentValues();
				values.put("read", 1);
				while (cursor.isLast())// 标记为已读
				{
					context.getContentResolver().update(
							Uri.parse("content://sms"),
							values,
							"_id=?",
							new String[] { cursor.getInt(0) + "" });
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
