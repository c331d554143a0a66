/*
 * Holds a string value, taken from the function property at layout time and replaceable through
 * setValue.
 */
package unnamed;

public class ValueHolder extends BaseLeafItem {

	protected String value;
	
	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}
	
	@Override
	public void layoutView()
	{
		this.value = this.properties.get(AttributeNames.attrFunction);
	}
}
