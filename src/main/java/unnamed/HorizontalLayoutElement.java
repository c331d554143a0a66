/*
 * Layout element whose layoutView sets size (-1, -2), reads orientation from the type attribute
 * with "horizontal" as the fallback, and resolves its URL attribute.
 */
package unnamed;

public class HorizontalLayoutElement extends PaddedView
{
	@Override
	public void layoutView()
	{
		this.setSize(-1, -2);
		this.ownerName = this.resolveOrientation(this.properties.get(AttributeNames.attrType),
				"horizontal");
		this.url = this.resolveText(this.properties.get(AttributeNames.attrUrl));
	}
}
