/*
 * Element backed by a page indicator layout. onReady registers the element with its page as a
 * switcher and sets up the views, onFinish resumes the view and onDestroyView pauses it. The
 * destroy override only destroys the view and skips the inherited destroy, while showNext calls
 * the inherited destroy(true) directly. layoutView reads the effect from the type attribute with
 * "slide" as the fallback, and reads the source from the text attribute.
 */
package unnamed;

public class PictureSwitchElement extends BaseItem
{
	String effect;
	String source = "";

	@Override
	public void destroy(boolean isChild)
	{
		if (this.view != null) {
			((PageIndicatorLayout) this.view).destroy();
		}
	}

	public void showNext()
	{
		super.destroy(true);
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new PageIndicatorLayout(this.page.getHost().getContext(), this);
			this.onReady();
		}
	}

	@Override
	public void onReady()
	{
		this.page.registerSwitcher(this);
		((PageIndicatorLayout) this.view).setupViews();
	}

	@Override
	public void layoutView()
	{
		this.setSize(-1, -2);
		this.effect = this.resolveOrientation(this.properties.get(AttributeNames.attrType),
				"slide");
		this.source = this.properties.get(AttributeNames.attrText);
	}

	@Override
	public void onFinish()
	{
		if (this.view != null)
		{
			((PageIndicatorLayout) this.view).resume();
		}
	}

	@Override
	public void onDestroyView()
	{
		AppLog.logInfo("pictureswitch", "pictureswitch is actionstop");
		if (this.view != null)
		{
			((PageIndicatorLayout) this.view).pause();
		}
	}
}
