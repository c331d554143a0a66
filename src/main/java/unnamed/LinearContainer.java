/*
 * Styled container that wraps a linear layout view. applyFullWidth creates the view once and
 * applies its attributes through onReady, and child additions or replacements are forwarded to
 * that view. onAddChildren, onSetChildren and onReady use the view without a null check, so
 * applyFullWidth must run first; notifyChanged does nothing until the view exists.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.Iframe.SMapLinearLayout;

import java.util.ArrayList;

public class LinearContainer extends StyledContainer
{
	@Override
	public void onAddChildren(ArrayList<Component> elements)
	{
		((SMapLinearLayout) this.view).addChildren(elements);
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new SMapLinearLayout(this.page.getHost().getContext(), this);
			this.onReady();
		}
	}

	@Override
	public void onSetChildren(ArrayList<Component> elements)
	{
		((SMapLinearLayout) this.view).resetChildren(elements);
	}

	@Override
	public void onReady()
	{
		((SMapLinearLayout) this.view).applyAttributes();
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
		this.ownerName = this.resolveOrientation(this.properties.get(AttributeNames.attrType),
				"horizontal");
	}

	@Override
	public void notifyChanged()
	{
		if (this.view != null)
		{
			((SMapLinearLayout) this.view).register();
		}
	}
}
