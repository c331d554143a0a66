/*
 * Refills the month wheel of a YearMonthWheelPicker whenever the wheel it listens to changes,
 * based on whether item 1 is selected.
 */
package unnamed;

import com.lanvelix.MapTag.UITag.DatepickerView.WheelView;

class DayChangeListener implements OnWheelChangedListener {
	
	final YearMonthWheelPicker picker;
	
	DayChangeListener(YearMonthWheelPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		{
			int year = picker.startYear + newValue - 1;
			// Item 1 shows months 1 to lastMonth and other items show lastMonth+2 to 12; both
			// restart at item 0.
			if(newValue == 1)
			{
				picker.monthWheel.setAdapter(new NumericWheelAdapter(1, picker.lastMonth));
				picker.monthWheel.setCurrentItem(0);
			}
			else
			{
				picker.monthWheel.setAdapter(new NumericWheelAdapter(picker.lastMonth + 2, 12));
				picker.monthWheel.setCurrentItem(0);
			}
		}
	}
}
