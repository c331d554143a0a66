package unnamed;

/**
 * Adapter for wheel view. 
 */
public interface WheelAdapter {
	/**
	 * 当前控件的选项总数。
	 * @return item count
	 */
	int getItemsCount();
	
	/**
	 * 获取指定索引处对应的内容。
	 * @param index the item index
	 * @return wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * 获取当前控件内容的最大长度。
	 * @return maximum text length
	 */
	int getMaxTextLength();
}
