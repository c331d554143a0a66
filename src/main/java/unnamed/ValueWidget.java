/*
 * Wrap-content item that stores the selectedIndex property as its selected value.
 */
package unnamed;

public class ValueWidget extends BaseItem {

	private String selectedValue="-1";

	@Override
	public void layoutView() {
		setWrapContent();
		selectedValue=properties.get(AttributeNames.attrSelectedIndex);
	}

}
