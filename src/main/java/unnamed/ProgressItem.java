/*
 * Wraps a WelcomePageView that is created on the first applyFullWidth, which then calls onReady to
 * show it. Visibility changes toggle its spinner, and release frees it after the base class.
 */
package unnamed;

public class ProgressItem extends BaseItem
{

	@Override
	public void onReady()
	{
		if (view != null)
		{
			((WelcomePageView)view).onShow();
		}
	}

	@Override
	public void setViewVisible(boolean visible)
	{
		((WelcomePageView)view).setSpinnerVisible(visible);
	    super.setViewVisible(visible);
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
	}

	@Override
	public void applyFullWidth()
	{
	    // The view is created only once, and onReady runs right away so the new view is shown.
	    if (this.view == null)
	    {
	        this.view = new WelcomePageView(page.getHost().getContext(), this);

	        onReady();
	    }
	}

	@Override
	public void release()
	{
		super.release();
	    ((WelcomePageView)view).release();
	}
}
