/*
 * Closes the guide overlay on click by hiding and resetting it, then clearing the popup manager's
 * reference to it.
 */
package unnamed;

import android.view.View;

class GuideCloseListener implements View.OnClickListener
{
	final GuideAnimationListener owner;
	GuideCloseListener(GuideAnimationListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.owner.guideView.hidePopup();
		owner.owner.guideView.reset();
		owner.owner.guideView = null;
	}
}
