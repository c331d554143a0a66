package unnamed;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
	
	private int minValue;
	private int maxValue;
	private String format;
	
	/**
	 * Constructor for the range 0 to 9.
	 */
	public NumericWheelAdapter() {
		this(0, 9);
	}
	
	/**
	 * Constructor
	 * 
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}
	
	@Override
	public int getItemsCount() {
		// The range is inclusive: 1..31 gives 31 items. A maxValue below minValue leaves no index
		// that getItem accepts.
		return maxValue - minValue + 1;
	}
	
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// format goes to String.format, e.g. "%02d" shows 7 as "07".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}
	
	@Override
	public int getMaxTextLength() {
		// Digits of the widest magnitude, plus one for a minus sign: -5..120 gives 3 + 1 = 4.
		int max = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		return minValue < 0 ? max + 1 : max;
	}
}
