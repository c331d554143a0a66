/*
 * Static phone and device helpers that do not depend on one another: reading a picked contact's
 * numbers, restoring the screen size from LocalStorage, placing a call and building a device and
 * SIM info string. The only shared state they touch is the ScreenConfig size fields.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.net.URLEncoder;

public class PhoneUtil {
	
	private static PhoneUtil instance = null;
	
	/**
	 * data is the result Intent of a contact pick; null data returns null, a URI with no row
	 * returns "", and otherwise all of the contact's numbers are returned comma-joined.
	 */
	public static String getContactPhones(Context context, Intent data) {
		if (null != data) {
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(data.getData(), null,
					null, null, null);
			if (cursor.moveToFirst()) {
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				cursor.close();
				Cursor phone = resolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { String.valueOf(contactId) }, null);
				String phonestoreMultiValue= "";
				while (phone.moveToNext()) {
					String strPhoneNumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if (!StringUtils.isEmpty(strPhoneNumber)) {
						// The pattern removes all whitespace, so "138 1234 5678" becomes
						// "13812345678".
						strPhoneNumber = strPhoneNumber.replaceAll("\\s*", "");
						// Longer numbers whose last 11 characters start with "1" keep only those
						// 11, e.g. "+8613812345678" (14 characters) becomes "13812345678".
						if (strPhoneNumber.length() > 11
								&& strPhoneNumber.substring(strPhoneNumber
										.length() - 11).startsWith("1")) {
							strPhoneNumber = strPhoneNumber
									.substring(strPhoneNumber.length() - 11);
						}
						// The duplicate check is a substring test on the joined text, so a number
						// already contained anywhere in it is skipped.
						if (!phonestoreMultiValue.contains(strPhoneNumber)) {
							phonestoreMultiValue += strPhoneNumber + ",";
						}
					}
				}
				phone.close();
				// Drops the trailing comma, e.g. "13812345678,13912345678," loses its last
				// character; an empty result stays "".
				if (phonestoreMultiValue.lastIndexOf(",") > -1) {
					phonestoreMultiValue = phonestoreMultiValue.substring(0,
							phonestoreMultiValue.length() - 1);
				}
				return phonestoreMultiValue;
			} else {
				cursor.close();
				return "";
			}
		} else {
			return null;
		}
	}
	public static void initScreenSize() {
		try {
			// Values are read from storage only when a dimension is still unset; a non-numeric
			// value throws, leaving any field already assigned as it is.
			if (ScreenConfig.screenWidth <= 0 || ScreenConfig.screenHeight <= 0) {
				String width = (String) LocalStorage.getValue((Object) "screen_width");
				if (!StringUtils.isEmpty(width)) {
					ScreenConfig.screenWidth = Integer.parseInt(width);
				}
				String height = (String) LocalStorage.getValue((Object) "screen_height");
				if (!StringUtils.isEmpty(height)) {
					ScreenConfig.screenHeight = Integer.parseInt(height);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void dialPhone(Context context, String phoneNo) {
		if (!StringUtils.isEmpty(phoneNo)) {
			// ACTION_CALL places the call directly rather than opening the dialer, which on
			// Android needs the CALL_PHONE permission or startActivity throws SecurityException.
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneNo));
			context.startActivity(intent);
		}
	}
	
	/**
	 * Builds 11 fields joined by "||" in fixed order: Wi-Fi MAC, subscriber id, device id, SIM
	 * country, SIM operator, SIM operator name, SIM serial, network country, network operator,
	 * network operator name and line number; each is passed through orDefault with "null", and the
	 * two operator names are URL-encoded as UTF-8.
	 */
	public static String getSimInfo(){
		String simInfo = "";
		try{
			TelephonyManager tm = (TelephonyManager) SMapApiApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
			String simout = "||";
			simInfo += StringUtils.orDefault( DeviceInfo.getWifiMacAddress(),"null");
			simInfo += simout+StringUtils.orDefault(tm.getSubscriberId(),"null"); 
			simInfo += simout+StringUtils.orDefault(tm.getDeviceId(),"null");
			simInfo += simout+StringUtils.orDefault(tm.getSimCountryIso(),"null");
			simInfo += simout+StringUtils.orDefault(tm.getSimOperator(),"null");
			simInfo += simout+StringUtils.orDefault(URLEncoder.encode(tm.getSimOperatorName(),"utf-8"),"null"); 
			simInfo += simout+StringUtils.orDefault(tm.getSimSerialNumber(),"null"); 
			simInfo += simout+StringUtils.orDefault(tm.getNetworkCountryIso(),"null"); 
			simInfo += simout+StringUtils.orDefault(tm.getNetworkOperator(),"null"); 
			simInfo += simout+StringUtils.orDefault(URLEncoder.encode(tm.getNetworkOperatorName(),"utf-8"),"null"); 
			simInfo += simout+StringUtils.orDefault(tm.getLine1Number(),"null"); 
		}catch (Exception e) {					
			// Any failure, such as a missing permission or URLEncoder.encode getting a null name,
			// discards the partly built string and returns "".
			e.printStackTrace();
			simInfo = "";
		}
		return simInfo;
	}
	
}
