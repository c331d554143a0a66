/*
 * Styled container that wraps a relative layout view, with padding and margin set to zero in the
 * constructor. layoutView sets size (-2, -2), reads orientation from the type attribute with
 * "horizontal" as the fallback, and copies the attrYinyingImage attribute into tag. applyFullWidth
 * creates the view once and then applies its layout; onReady has no null check, while
 * notifyChanged re-registers the view only when it exists.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.Iframe.SMapRelativeLayout;

public class RelativeContainer extends StyledContainer
{

	public String tag;

	public RelativeContainer()
	{
		this.tag = null;
		this.styleAttributes.setAttribute("padding", "0,0,0,0");
		this.styleAttributes.setAttribute("margin", "0,0,0,0");
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new SMapRelativeLayout(this.page.getHost().getContext(), this);
			this.onReady();
		}
	}

	@Override
	public void onReady()
	{
		((SMapRelativeLayout) this.view).applyLayout();
	}

	@Override
	public void layoutView()
	{
		this.setSize(-2, -2);
		this.ownerName = this.resolveOrientation(this.properties.get(AttributeNames.attrType),
				"horizontal");
		this.tag = this.properties.get(AttributeNames.attrYinyingImage);
	}

	@Override
	public void notifyChanged()
	{
		if (this.view != null)
		{
			((SMapRelativeLayout) this.view).register();
		}
	}
}
