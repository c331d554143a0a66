/*
 * Reads device identity values: the Wi-Fi MAC address, the device id (kept in LocalStorage),
 * subscriber id, line number, SIM serial and a local IP address. The telephony getters replace a
 * result that StringUtils.isEmpty rejects with "". The instance methods use the context given to
 * the constructor, while the static getWifiMacAddress uses the application instance.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

	Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public static String getWifiMacAddress() {
		String macAddress = "";
		try {
			WifiManager wm = (WifiManager) SMapApiApp.instance
					.getSystemService("wifi");
			WifiInfo info = wm.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
		}
		return macAddress;
	}

	public String getDeviceId() {
		// the device id is read from the phone once and then kept in local storage
		String terminalId = (String) LocalStorage.getValue(R.raw.wait);
		if (StringUtils.isEmpty(terminalId)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService("phone");
			terminalId = tm.getDeviceId();
			// An empty id is not saved, so the next call asks the telephony service again.
			if (StringUtils.isEmpty(terminalId)) {
				terminalId = "";
			} else {
				LocalStorage.putValue(R.raw.wait, terminalId);
			}
		}
		return terminalId;
	}

	public String getSubscriberId() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService("phone");
		String subscriberId = tm.getSubscriberId();
		if (StringUtils.isEmpty(subscriberId)) {
			subscriberId = "";
		}
		return subscriberId;
	}

	public String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService("phone");
		String phoneNumber = tm.getLine1Number();
		getSimSerialNumber();
		if (StringUtils.isEmpty(phoneNumber)) {
				phoneNumber = "";
		}
		return phoneNumber;
	}

	public String getSimSerialNumber() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService("phone");
		String serialId = tm.getSimSerialNumber();
		if (StringUtils.isEmpty(serialId)) {
			serialId = "";
		}
		return serialId;
	}

	public String getLocalIpAddress() {
		String ipaddress = null;
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = null;

				intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()
							&& inetAddress.isSiteLocalAddress()) {
						ipaddress = inetAddress.getHostAddress().toString();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
		} catch (Exception ex) {
		}
		// Reached when no address matched or an exception was caught.
		return null;
	}

}
