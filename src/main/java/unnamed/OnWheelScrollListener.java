package unnamed;

import com.lanvelix.MapTag.UITag.DatepickerView.WheelView;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时的回调接口。
	 * @param wheel 正在滚动的控件。
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束时的回调接口。
	 * @param wheel 结束滚动的控件。
	 */
	void onScrollingFinished(WheelView wheel);
}
