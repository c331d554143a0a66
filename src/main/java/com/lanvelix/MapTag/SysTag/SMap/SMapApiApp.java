package com.lanvelix.MapTag.SysTag.SMap;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;

import project.infoPush.InfoService;
import unnamed.AppConfig;
import unnamed.ClientInitializer;
import unnamed.LocalStorage;
import unnamed.ScreenConfig;
import unnamed.ServiceStarter;

/**
 * The application object. onCreate runs before any activity, so the static instance and the
 * package-wide globals are set by the time the first screen starts. It also holds the map state
 * that the map pages share.
 */
public class SMapApiApp extends Application {
	public static SMapApiApp instance = null;

	/** Shared by the map pages; created by the first one that needs it. */
	public BMapManager mapManager = null;
	public MapView mapView = null;
	/** The last transit search result, read by the plan list. */
	public MKTransitRouteResult transitRouteResult = null;
	/** The plan picked in the plan list, drawn by the store map. */
	public MKTransitRoutePlan selectedTransitPlan = null;
	/** Code of the city the discount list is showing. */
	public String cityCode = "";
	/** Set by MapKeyListener from the map key check. */
	public boolean permissionGranted = true;

	public static SMapApiApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Cache, data and security files live under /data/data/<sessionId>/.
		ScreenConfig.sessionId = getPackageName();
		try {
			AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The client id (ClientInitializer.prefixedId), which requests carry and the cloud-card
		// replies are encrypted under, from the device's id. It is set before the native client
		// check, which throws when libSSJ could not be loaded (see Glue).
		try {
			ClientInitializer.initClient(this, null);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/** Access key for the location client; none is configured. */
	public String getAccessKey() {
		return "";
	}

	/**
	 * Tells whether this version differs from the one saved by saveVersion, i.e. the app was
	 * installed or updated since. With nothing saved yet it returns firstRun.
	 */
	public static boolean checkVersion(boolean firstRun) {
		String saved = versionPrefs().getString("versionName", null);
		if (saved == null)
			return firstRun;
		return !saved.equals(AppConfig.versionName);
	}

	public static void saveVersion() {
		versionPrefs().edit().putString("versionName", AppConfig.versionName).commit();
	}

	static SharedPreferences versionPrefs() {
		return instance.getSharedPreferences("appversion", MODE_PRIVATE);
	}

	/**
	 * Starts the push service when it is not running, unless the user switched it off (the same
	 * check as at boot).
	 */
	public void start() {
		if ("".equals(LocalStorage.getValue("infoService_forceStop")))
			ServiceStarter.getInstance().startService(this, InfoService.class);
	}

	/** Frees the shared map manager when the client exits. */
	public void release() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
	}
}
