/*
 * Static helpers for a location-based store list. They format distances and durations, configure
 * and poll a Baidu LocationClient, and highlight regex matches in a TextView. They also turn a
 * line-based city list into SharedPreferences entries and a code-to-name map. saveCityList writes
 * the "city" string that loadCityMap splits, so the two share one format, and loadCityMap seeds
 * that string from a bundled asset the first time. getInitial and parseAreaMap are independent
 * string parsers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationUtils {

	/**
	 * 获得距离输出
	 */
	public static String formatDistance(int distance) {
		String _d;
		// Below 1000 the meters print as they are (999 gives "999m"). Otherwise whole kilometres
		// plus one truncated tenth are shown, so 1234 gives "1.2km" and 1999 gives "1.9km".
		if (distance < 1000) {
			_d = distance + "m";
		} else {
			_d = (distance / 1000) + "." + (distance % 1000) / 100 + "km";
		}
		return _d;
	}

	/**
	 * 获得时间输出
	 */
	public static String formatDuration(int duration) {
		String _duration;
		// Takes seconds. Below one hour only whole minutes show (59 gives "0分"); otherwise hours
		// and leftover minutes show, so 3725 gives "1小时2分".
		if (duration < 3600) {
			_duration = (duration / 60) + "分";
		} else {
			_duration = (duration / 3600) + "小时" + (duration % 3600) / 60 + "分";
		}
		return _duration;
	}

	/**
	 * 启动baidu 定位服务
	 */
	public static void startLocation(LocationClient discicalLocationClient) {
		// The options are applied through setLocOption before start(), so the client's first run
		// already uses them.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Device_Sensors);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10 * 1000); // 定位间隔(ms)
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		discicalLocationClient.setLocOption(option);
		discicalLocationClient.start();
	}

	/**
	 * 颜色  粗体 高亮 样式
	 */
	public static void highlightStyled(TextView tv, int color, int textStyle, String[] regExps) {
		// The TextView is rebuilt from its plain string, so any spans already on it are dropped.
		// Every match of every pattern gets one color span and one style span, and overlapping
		// matches from different patterns stack their spans.
		SpannableString s = new SpannableString(tv.getText().toString());
		for (String regExp : regExps) {
			Matcher m = Pattern.compile(regExp).matcher(s);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new StyleSpan(textStyle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(s);
	}

	/**
	 * 颜色 高亮显示
	 */
	public static void highlightColor(TextView tv, int color, String[] regExps) {
		// Same pass as highlightStyled, but each match only gets a foreground color span.
		SpannableString s = new SpannableString(tv.getText().toString());
		for (String regExp : regExps) {
			Matcher m = Pattern.compile(regExp).matcher(s);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(s);
	}

	/**
	 * 定位完成后 请求baidu location server 获取当前位置信息
	 */
	public static void requestLocationIfStarted(LocationClient discicalLocationClient) {
		// A null or unstarted client only logs; requestLocation is issued only once startLocation
		// has started the client.
		if ((discicalLocationClient != null) && discicalLocationClient.isStarted()) {
			Log.d("baidumap-info", "locClient is start...........");
			// baidu 地图请求定位
			discicalLocationClient.requestLocation();
		} else {
			Log.d("baidumap-info", "locClient is null or not started");
		}
	}

	/*
	 * 取出第一个城市作为默认城市
	 */
	public static void saveDefaultCity(String result, SharedPreferences city) {
		// 以"<"开头的结果视为xml错误
		if (result.startsWith("<")) return;
		// Only the first line is used. Its text before the first "=" is committed as
		// "default_city", so "上海#sh=021" stores "上海#sh".
		String[] location = result.split("\n");
		if (location != null) {
			int len = location.length;
			Editor mEditor = city.edit();
			if (len > 0) { // 存在城市数据
				mEditor.putString("default_city", location[0].split("=")[0]).commit();
				AppLog.logVerbose("info", "设置默认城市 ： default_city  " + location[0].split("=")[0]);
			}
		}
	}

	/*
	 * 存储所有城市数据，并取出第一个城市作为默认城市
	 */
	public static void saveCityList(String result, SharedPreferences city) {
		if (result.startsWith("<")) {
			return;
		}
		// Each line is "left=value". The part of left before its first "#" becomes a preference
		// key for value, and left itself is appended to "city" followed by a comma. A line
		// containing "#####" swaps the trailing comma for that marker. Lines "上海#sh=021", "#####",
		// "北京#bj=010" give keys 上海 and 北京 and city "上海#sh#####北京#bj".
		String[] location = result.split("\n");
		if (location != null) {
			int len = location.length;
			Editor cityEditor = city.edit();
			StringBuffer sb = new StringBuffer();
			String key;
			for (int i = 0; i < len; i++) {
				if (i == 0) {
					// default_city gets the whole left side of the first line, including anything
					// after "#".
					cityEditor.putString("default_city", location[i].split("=")[0]);
					AppLog.logVerbose("info", "设置默认城市 ： default_city  " + location[i].split("=")[0]);
				}
				if (location[i].contains("#####")) {
					sb.deleteCharAt(sb.length() - 1);
					sb.append("#####");
				} else {
					String cityInfo[] = location[i].split("=");
					key = cityInfo[0].split("#")[0];
					cityEditor.putString(key, cityInfo[1]);
					AppLog.logInfo("city_list-info", key + "=" + cityInfo[1]);
					sb.append(cityInfo[0]).append(",");
				}
			}
			// This removes the comma left by the last entry. Every put, default_city included, is
			// written by this single commit.
			sb.deleteCharAt(sb.length() - 1);
			cityEditor.putString("city", sb.toString()).commit();
			AppLog.logInfo("city_list-info--->", sb.toString());
		}
	}

	/*
	 * 读取城市列表数据
	 */
	public static HashMap<String, String> loadCityMap(Context mContext) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences city = mContext.getSharedPreferences("pref_city", 0);
		HashMap<String, String> _cityMap = new HashMap<String, String>();
		// The asset is parsed only while "city" is empty; once saveCityList commits it, later
		// calls read straight from preferences. A failed read returns the empty map and saves
		// nothing.
		if (StringUtils.isEmpty(city.getString("city", ""))) {
			FileReadUtils reader = new FileReadUtils();
			String result;
			try {
				// The bytes are decoded with the platform default charset.
				result = new String(reader.readStream(mContext.getAssets().open("localxml/cityList.txt")));
			} catch (IOException e) {
				e.printStackTrace();
				return _cityMap;
			}
			saveCityList(result, city); // 存储city列表数据
		}
		String strCity = city.getString("city", "");
		if (!strCity.equals("")) {
			// Splits the hot-city group from the full list at "#####". Each comma entry is split on
			// "#" and its second part maps to its first. An entry with no "#" ends the parse and
			// returns the map built so far.
			String tmp[] = strCity.split("#####");
			String cities[] = tmp[0].split(",");
			for (String tm : cities) {
				String _name[] = tm.split("#");
				try {
					_cityMap.put(_name[1], _name[0]);
				} catch (Exception e) {
					return _cityMap;
				}
			}
			cities = tmp[1].split(",");
			for (String tm : cities) {
				String _name[] = tm.split("#");
				try {
					_cityMap.put(_name[1], _name[0]);
				} catch (Exception e) {
					return _cityMap;
				}
			}
		}
		return _cityMap;
	}

	/**
	 * 城市名的首字母: a Latin first letter as its capital, a GB2312 level-1 Chinese character by
	 * the pinyin initial its code falls in (深圳 gives 'S'), anything else '#'.
	 */
	public static char getInitial(String name) {
		if (StringUtils.isEmpty(name)) {
			return '#';
		}
		// Only the first character is examined. Upper-casing lets lowercase Latin letters return
		// their capital.
		char first = Character.toUpperCase(name.charAt(0));
		if (first >= 'A' && first <= 'Z') {
			return first;
		}
		byte[] gb;
		try {
			// Characters GB2312 cannot encode come back as one replacement byte and stop at the
			// length check below, as ASCII digits and symbols do.
			gb = String.valueOf(first).getBytes("GB2312");
		} catch (java.io.UnsupportedEncodingException e) {
			return '#';
		}
		if (gb.length < 2) {
			return '#';
		}
		// The two bytes form a big-endian code that can be compared with the table below.
		int code = ((gb[0] & 0xff) << 8) | (gb[1] & 0xff);
		// Start codes of each initial in GB2312; I, U and V start no syllable. The last value ends
		// level 1.
		int[] starts = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
				0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
				0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
		String initials = "ABCDEFGHJKLMNOPQRSTWXYZ";
		// There are 23 initials and 24 starts, so starts[i + 1] is always in range. A code matches
		// letter i when it lies in [starts[i], starts[i + 1]); codes below 0xB0A1 or from 0xD7FA
		// up fall through to '#'.
		for (int i = 0; i < initials.length(); i++) {
			if (code >= starts[i] && code < starts[i + 1]) {
				return initials.charAt(i);
			}
		}
		return '#';
	}

	/**
	 * 解析区域名 区域id 列表
	 *
	 * @param areaStr "1#浦东,2#普陀"
	 * @return arealist
	 * 	idlist
	 */
	public static HashMap<String, ArrayList<String>> parseAreaMap(String areaStr) {
		HashMap<String, ArrayList<String>> areaMap = null;
		// Null is returned when StringUtils.isEmpty accepts the input.
		if (!StringUtils.isEmpty(areaStr)) {
			areaMap = new HashMap<String, ArrayList<String>>();
			ArrayList<String> areaIdList = new ArrayList<String>();
			ArrayList<String> areaNameList = new ArrayList<String>();
			if (areaStr.contains(",")) {
				String[] tmp = areaStr.split(",");
				if (tmp != null) {
					for (String str : tmp) {
						// Entries are "id#name". Both lists grow in the same order, so index k of
						// idlist and of arealist describe one area: "1#浦东,2#普陀" gives [1, 2] and
						// [浦东, 普陀].
						String[] arr = str.split("#");
						areaIdList.add(arr[0]);
						areaNameList.add(arr[1]);
					}
					areaMap.put("idlist", areaIdList);
					areaMap.put("arealist", areaNameList);
				}
			}

		}
		return areaMap;
	}
}
