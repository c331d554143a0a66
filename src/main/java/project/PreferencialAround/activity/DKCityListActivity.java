package project.PreferencialAround.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.PreferencialAround.view.AlphaRightTool;
import project.common.activity.DkkjBaseActivity;

import unnamed.Badge;
import unnamed.CityBadgeAdapter;
import unnamed.CityItemClickListener;
import unnamed.CityListHandler;
import unnamed.CitySearchListener;
import unnamed.HideHintTask;
import unnamed.LocationUtils;
import unnamed.StringUtils;

/**
 * 身边优惠城市选择. Extras gps_city and current_city; a picked city comes back as "code#name" under
 * "city" and is stored as last_city (CityItemClickListener). The cities are the "city" entry of
 * the pref_city prefs ("code#name,..." hot cities, "#####", then all cities), seeded from
 * assets/localxml/cityList.txt by LocationUtils.loadCityMap.
 */
public class DKCityListActivity extends DkkjBaseActivity {
	/**
	 * 列表项: section titles, the located city, hot cities, then all cities by initial
	 */
	public List<Badge> cityItems = new ArrayList<Badge>();
	/**
	 * 城市名 -> 城市编号
	 */
	public HashMap<String, String> cityCodes;
	private SharedPreferences prefs;
	private ListView listView;
	/**
	 * 字母提示
	 */
	private TextView hintText;
	private CityListHandler listHandler = new CityListHandler(this);
	private HideHintTask hideTask = new HideHintTask(this, listHandler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("pref_city", 0);
		cityCodes = LocationUtils.loadCityMap(getApplicationContext());
		String gpsCity = getIntent().getStringExtra("gps_city");
		String currentCity = getIntent().getStringExtra("current_city");

		// "无法定位当前城市" is shown but not selectable.
		List<String> located = new ArrayList<String>();
		located.add(StringUtils.isEmpty(gpsCity) ? "无法定位当前城市" : gpsCity);
		CityBadgeAdapter.addSection(cityItems, "GPS定位城市", located);
		String[] groups = prefs.getString("city", "").split("#####");
		if (groups.length > 1) {
			CityBadgeAdapter.addSection(cityItems, "热门城市", cityNames(groups[0]));
		}
		String[] letters = CityBadgeAdapter.addByInitial(cityItems, cityNames(groups[groups.length - 1]));

		float density = getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xFFFFFFFF);
		listView = new ListView(this);
		listView.setAdapter(new CityBadgeAdapter(this, cityItems, R.id.selectTextView,
				R.id.groupNameImageView, R.drawable.selectlogo_bg_new, currentCity));
		listView.setOnItemClickListener(new CityItemClickListener(this));
		root.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		AlphaRightTool letterBar = new AlphaRightTool(this, null);
		letterBar.setLetters(letters);
		letterBar.setLetterListener(new CitySearchListener(this));
		root.addView(letterBar, new FrameLayout.LayoutParams((int) (30 * density),
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		hintText = new TextView(this);
		hintText.setBackgroundColor(0xAA000000);
		hintText.setTextColor(0xFFFFFFFF);
		hintText.setTextSize(36);
		hintText.setGravity(Gravity.CENTER);
		hintText.setVisibility(View.GONE);
		root.addView(hintText, new FrameLayout.LayoutParams((int) (80 * density), (int) (80 * density),
				Gravity.CENTER));
		setContentView(root);
	}

	/**
	 * Names of "code#name,code#name"; an entry without a name is left out.
	 */
	private static List<String> cityNames(String group) {
		List<String> names = new ArrayList<String>();
		for (String entry : group.split(",")) {
			String[] codeAndName = entry.split("#");
			if (codeAndName.length > 1) {
				names.add(codeAndName[1]);
			}
		}
		return names;
	}

	/**
	 * These static accessors let the list helpers reach this activity's private state.
	 */
	public static TextView getHintText(DKCityListActivity activity) {
		return activity.hintText;
	}

	public static Handler getHandler(DKCityListActivity activity) {
		return activity.listHandler;
	}

	public static Runnable getHideTask(DKCityListActivity activity) {
		return activity.hideTask;
	}

	public static ListView getListView(DKCityListActivity activity) {
		return activity.listView;
	}

	public static SharedPreferences getPrefs(DKCityListActivity activity) {
		return activity.prefs;
	}

	/**
	 * Scrolls the list to the row of the letter; a letter with no city does nothing.
	 */
	public static void scrollToLetter(DKCityListActivity activity, char letter) {
		int position = CityBadgeAdapter.findLetter(activity.cityItems, letter);
		if (position >= 0) {
			activity.listView.setSelection(position);
		}
	}
}
