package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.DatepickerView.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * DatetimePicker简单的实现
 */

public class YearMonthWheelPicker {
	private WheelView yearWheel;
	WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	int startYear;
	int lastMonth;
	private boolean showTime;
	
	public int textOffset;
	
	private View rootView;
	
	public YearMonthWheelPicker(View rootView) {
		this.rootView = rootView;
		this.showTime = false;
		this.setRootView(rootView);
	}
	
	public int getYear() {
		// Item 0 is the year before startYear, e.g. with startYear 50, item 0 gives 49 and item 1
		// gives 50.
		return yearWheel.getCurrentItem() + startYear - 1;
	}
	
	public void setStartYear(int year) {
		this.startYear = year;
	}
	
	/**
	 * month is zero-based here, since the day wheel checks month + 1. getMonth returns it
	 * one-based.
	 */
	public void setDate(int year, int month, int day) {
		this.setDateTime(year, month, day, 0, 0);
	}
	
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		// 添加大小月月份并将其转换为list,方便之后的判断
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };
		
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		
		// 年
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		// When lastMonth is 11 or 12, only the previous year can be chosen. Otherwise the choice
		// is the previous year or startYear.
		if (this.lastMonth == 12 || this.lastMonth == 11) {
			yearWheel.setAdapter(new NumericWheelAdapter(startYear - 1, startYear - 1));
		}
		else {
			yearWheel.setAdapter(new NumericWheelAdapter(startYear - 1, startYear));
		}
		yearWheel.setCyclic(false);
		yearWheel.setLabel("年");// 添加文字
		// A year of startYear - 1 maps to item 0, and startYear maps to item 1.
		yearWheel.setCurrentItem(year - startYear + 1);// 初始化时显示的数据
		
		// 月
		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		// The current year offers months 1..lastMonth and the previous year lastMonth + 2..12.
		// Each item index is chosen so the shown value is month + 1.
		if ((year == startYear)) {
			if (this.lastMonth == 12) {
				monthWheel.setAdapter(new NumericWheelAdapter(2, 12));
				monthWheel.setCyclic(false);
				monthWheel.setLabel("月");
				// Item 10 of 2..12 shows 12.
				monthWheel.setCurrentItem(10);
			}
			else if (this.lastMonth == 11) {
				monthWheel.setAdapter(new NumericWheelAdapter(1, 11));
				monthWheel.setCyclic(false);
				monthWheel.setLabel("月");
				monthWheel.setCurrentItem(month);
			}
			else {
				monthWheel = (WheelView) rootView.findViewById(R.id.month);
				monthWheel.setAdapter(new NumericWheelAdapter(1, lastMonth));
				monthWheel.setCyclic(false);
				monthWheel.setLabel("月");
				monthWheel.setCurrentItem(month);
			}
		}
		else {
			monthWheel = (WheelView) rootView.findViewById(R.id.month);
			if (this.lastMonth == 12) {
				monthWheel.setAdapter(new NumericWheelAdapter(2, 12));
				monthWheel.setCyclic(false);
				monthWheel.setLabel("月");
				monthWheel.setCurrentItem(month - 1);
			}
			else if (this.lastMonth == 11) {
				monthWheel.setAdapter(new NumericWheelAdapter(1, 11));
				monthWheel.setCyclic(false);
				monthWheel.setLabel("月");
				monthWheel.setCurrentItem(month);
			}
			else {
				monthWheel = (WheelView) rootView.findViewById(R.id.month);
				// e.g. lastMonth 5 shows 7..12. A month of 8 gives item 8 - 5 - 1 = 2, which shows
				// 9.
				monthWheel.setAdapter(new NumericWheelAdapter(lastMonth + 2, 12));
				monthWheel.setCyclic(false);
				monthWheel.setLabel("月");
				monthWheel.setCurrentItem(month - lastMonth - 1);
			}
			
		}
		
		// 日
		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		if (list_big.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		}
		else if (list_little.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		}
		else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0)
					|| (year % 400 == 0))
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);
		// The day wheel is filled but hidden, so only year and month are picked.
		dayWheel.setVisibility(View.GONE);
		
		// 时
		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		minuteWheel = (WheelView) rootView.findViewById(R.id.minute);
		if (showTime) {
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
			hourWheel.setCyclic(true);
			hourWheel.setLabel("时");
			hourWheel.setCurrentItem(hour);
			
			// 分
			minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
			minuteWheel.setCyclic(true);
			minuteWheel.setLabel("分");
			minuteWheel.setCurrentItem(minute);
		}
		else {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}
		
		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new DayChangeListener(this);
		
		// Changing the year rebuilds the month range through DayChangeListener.
		yearWheel.addChangingListener(wheelListener_year);
		
		int textSize = 0;
		if (this.showTime) {
			// Integer division runs first: a textOffset of 250 gives 2 * 3 = 6, and anything below
			// 100 gives 0.
			textSize = (textOffset / 100) * 3;
		}
		else {
			textSize = (textOffset / 100) * 4;
		}
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		hourWheel.textSize = textSize;
		minuteWheel.textSize = textSize;
	}
	
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	
	public int getMonth() {
		// Previous-year months start at lastMonth + 2, or at 2 when lastMonth is 12 and 1 when it
		// is 11. E.g. with lastMonth 5, item 0 gives 7.
		if ((getYear()) == (this.startYear - 1)) {
			if (this.lastMonth == 11) {
				return monthWheel.getCurrentItem() + 1;
			}
			if (this.lastMonth == 12) {
				return monthWheel.getCurrentItem() + 2;
			}
			return monthWheel.getCurrentItem() + this.lastMonth + 2;
		}
		else {
			return monthWheel.getCurrentItem() + 1;
		}
		
	}
	
	public void setLastMonth(int month) {
		this.lastMonth = month;
	}
}
