/*
 * Leaf element backed by an image cell view. applyFullWidth creates the view only once and then
 * calls onReady, which refreshes the view and applies visibility. notifyChanged asks the view to
 * redraw and onDetach asks it to reload its image, and both do nothing until the view exists.
 * setBackground only stores the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageElement extends BaseLeafItem
{
	private String imageUrl = "http://localhost:8080/test/fate.jpg";


	@Override
	public void setBackground(Bitmap bitmapSource)
	{
		this.background = bitmapSource;
	}

	@Override
	public void onLoad()
	{
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new ImageCellView(this.page.getHost().getContext(), this);
			this.onReady();
		}
	}

	@Override
	public void onReady()
	{
		if (this.view != null)
		{
			((ImageCellView) this.view).refresh();
		}
		this.applyVisibility();
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
	}

	@Override
	public void notifyChanged()
	{
		if (this.view != null)
		{
			((ImageCellView) this.view).notifyRedraw();
		}
	}

	@Override
	public void onDetach()
	{
		if (this.view != null)
		{
			((ImageCellView) this.view).refreshImage();
		}
	}
}
