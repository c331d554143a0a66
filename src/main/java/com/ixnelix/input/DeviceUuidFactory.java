package com.ixnelix.input;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Gives APPUtil a device id when the telephony id is empty: a UUID made from ANDROID_ID, or a
 * random one when that is missing. It is kept in the "localstorage" preferences so it stays the
 * same across launches.
 */
public class DeviceUuidFactory {

	static final String KEY_DEVICE_UUID = "device_uuid";

	UUID uuid;

	public DeviceUuidFactory(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(
				APPUtil.LOCALSTORAGE, 0);
		String saved = preferences.getString(KEY_DEVICE_UUID, null);
		if (saved != null) {
			uuid = UUID.fromString(saved);
		} else {
			String androidId = Settings.Secure.getString(
					ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId != null && androidId.length() > 0) {
				uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
			} else {
				uuid = UUID.randomUUID();
			}
			preferences.edit().putString(KEY_DEVICE_UUID, uuid.toString())
					.commit();
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
