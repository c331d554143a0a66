package project.golf.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.PreferencialAround.view.AlphaRightTool;
import project.common.activity.DkkjBaseActivity;

import unnamed.Badge;
import unnamed.CityBadgeAdapter;
import unnamed.GolfCityItemClickListener;
import unnamed.CityLetterListener;
import unnamed.FileReadUtils;
import unnamed.GolfCityListHandler;
import unnamed.HideHintRunnable;
import unnamed.StringUtils;

/**
 * 高尔夫城市选择. Extras gps_city and current_city; a picked city name comes back under "city" and
 * is stored as golf_lastCity (GolfCityItemClickListener). The cities are the golfCityData entry of
 * the golfCityData prefs or else assets/localxml/golfCityList.txt: "hot;hot#all;all", where a
 * three-part text keeps its hot and all cities in the last two parts (as
 * GolfDataParser.saveDefaultCity reads it).
 */
public class golfCityList extends DkkjBaseActivity {
	/**
	 * 列表项: section titles, the located city, hot cities, then all cities by initial
	 */
	public List<Badge> cities = new ArrayList<Badge>();
	private SharedPreferences prefs;
	private ListView cityListView;
	/**
	 * 字母提示
	 */
	private TextView letterHint;
	private GolfCityListHandler listHandler = new GolfCityListHandler(this);
	private HideHintRunnable hideHintTask = new HideHintRunnable(this, null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("golfCityData", 0);
		String gpsCity = getIntent().getStringExtra("gps_city");
		String currentCity = getIntent().getStringExtra("current_city");

		String data = prefs.getString("golfCityData", "");
		if (StringUtils.isEmpty(data)) {
			try {
				data = new String(new FileReadUtils().readStream(getAssets().open("localxml/golfCityList.txt"))).trim();
			} catch (IOException e) {
				data = "";
			}
		}
		// "无法定位当前城市" is shown but not selectable.
		List<String> located = new ArrayList<String>();
		located.add(StringUtils.isEmpty(gpsCity) ? "无法定位当前城市" : gpsCity);
		CityBadgeAdapter.addSection(cities, "GPS定位城市", located);
		String[] parts = data.split("#");
		if (parts.length > 1) {
			CityBadgeAdapter.addSection(cities, "热门城市", cityNames(parts[parts.length - 2]));
		}
		String[] letters = CityBadgeAdapter.addByInitial(cities, cityNames(parts[parts.length - 1]));

		float density = getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xFFFFFFFF);
		cityListView = new ListView(this);
		cityListView.setAdapter(new CityBadgeAdapter(this, cities, R.id.sideIndex, R.id.sideImg,
				R.drawable.location_2x, currentCity));
		cityListView.setOnItemClickListener(new GolfCityItemClickListener(this));
		root.addView(cityListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		AlphaRightTool letterBar = new AlphaRightTool(this, null);
		letterBar.setLetters(letters);
		letterBar.setLetterListener(new CityLetterListener(this));
		root.addView(letterBar, new FrameLayout.LayoutParams((int) (30 * density),
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		letterHint = new TextView(this);
		letterHint.setBackgroundColor(0xAA000000);
		letterHint.setTextColor(0xFFFFFFFF);
		letterHint.setTextSize(36);
		letterHint.setGravity(Gravity.CENTER);
		letterHint.setVisibility(View.GONE);
		root.addView(letterHint, new FrameLayout.LayoutParams((int) (80 * density), (int) (80 * density),
				Gravity.CENTER));
		setContentView(root);
	}

	/**
	 * Names of "name;name"; empty names are left out.
	 */
	private static List<String> cityNames(String group) {
		List<String> names = new ArrayList<String>(Arrays.asList(group.split(";")));
		names.remove("");
		return names;
	}

	/**
	 * These static accessors let the list helpers reach this activity's private state.
	 */
	public static TextView getLetterHint(golfCityList activity) {
		return activity.letterHint;
	}

	public static Handler getHandler(golfCityList activity) {
		return activity.listHandler;
	}

	public static Runnable getHideHintTask(golfCityList activity) {
		return activity.hideHintTask;
	}

	public static ListView getCityListView(golfCityList activity) {
		return activity.cityListView;
	}

	public static SharedPreferences getPrefs(golfCityList activity) {
		return activity.prefs;
	}

	/**
	 * Scrolls the list to the row of the letter; a letter with no city does nothing.
	 */
	public static void scrollToLetter(golfCityList activity, char letter) {
		int position = CityBadgeAdapter.findLetter(activity.cities, letter);
		if (position >= 0) {
			activity.cityListView.setSelection(position);
		}
	}
}
