package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of a city picker (DKCityListActivity, golfCityList). A Badge of level 1 is a city row: its
 * name in a TextView with textId and a marker ImageView with markId, showing markDrawable for the
 * current city. Levels 0 (section) and 2 (index letter) are plain title rows without those ids.
 */
public class CityBadgeAdapter extends BaseAdapter {
	private final Context context;
	private final List<Badge> items;
	private final int textId;
	private final int markId;
	private final int markDrawable;
	private final String currentCity;
	private final float density;

	public CityBadgeAdapter(Context context, List<Badge> items, int textId, int markId,
			int markDrawable, String currentCity) {
		this.context = context;
		this.items = items;
		this.textId = textId;
		this.markId = markId;
		this.markDrawable = markDrawable;
		this.currentCity = currentCity;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Adds a section title (level 0) and one city row (level 1) per name.
	 */
	public static void addSection(List<Badge> items, String title, List<String> names) {
		items.add(newBadge(title, 0, '#'));
		for (String name : names) {
			items.add(newBadge(name, 1, '#'));
		}
	}

	/**
	 * Adds the names ordered by initial (LocationUtils.getInitial), each initial led by a letter
	 * row (level 2), and returns the initials in that order for the letter bar.
	 */
	public static String[] addByInitial(List<Badge> items, List<String> names) {
		List<String> sorted = new ArrayList<String>(names);
		Collections.sort(sorted, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return LocationUtils.getInitial(a) - LocationUtils.getInitial(b);
			}
		});
		List<String> letters = new ArrayList<String>();
		for (String name : sorted) {
			char initial = LocationUtils.getInitial(name);
			if (!letters.contains(String.valueOf(initial))) {
				letters.add(String.valueOf(initial));
				items.add(newBadge(String.valueOf(initial), 2, initial));
			}
			items.add(newBadge(name, 1, initial));
		}
		return letters.toArray(new String[letters.size()]);
	}

	/**
	 * Position of the letter row for the initial, or -1.
	 */
	public static int findLetter(List<Badge> items, char letter) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).level == 2 && items.get(i).colorCode == letter) {
				return i;
			}
		}
		return -1;
	}

	private static Badge newBadge(String text, int level, char initial) {
		Badge badge = new Badge();
		badge.text = text;
		badge.level = level;
		badge.colorCode = initial;
		return badge;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).level == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Badge item = items.get(position);
		int pad = (int) (12 * density);
		if (item.level != 1) {
			TextView title = convertView == null ? new TextView(context) : (TextView) convertView;
			title.setBackgroundColor(0xFFEEEEEE);
			title.setTextColor(0xFF999999);
			title.setTextSize(14);
			title.setPadding(pad, pad / 3, pad, pad / 3);
			title.setText(item.text);
			return title;
		}
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad * 3, pad);
			TextView name = new TextView(context);
			name.setId(textId);
			name.setTextColor(Color.BLACK);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			ImageView mark = new ImageView(context);
			mark.setId(markId);
			row.addView(mark, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
		}
		((TextView) row.findViewById(textId)).setText(item.text);
		ImageView mark = (ImageView) row.findViewById(markId);
		if (item.text != null && item.text.equals(currentCity)) {
			mark.setImageResource(markDrawable);
		} else {
			mark.setImageDrawable(null);
		}
		return row;
	}
}
