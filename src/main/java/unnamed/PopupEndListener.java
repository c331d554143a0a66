/*
 * Runs when the popup's hide animation ends. It executes the optional callback through the client,
 * then empties the popup container and sets it to GONE, so the panel disappears only after the
 * slide-down has finished.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class PopupEndListener implements Animation.AnimationListener
{
	final PopupManager owner;
	final ExecutableStep callback;
	PopupEndListener(PopupManager owner,ExecutableStep callback)
	{
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		if(callback != null)
			ClientHolder.getInstance().getDkkjClient().execute(callback);
		owner.popupContainer.removeAllViews();
		owner.popupContainer.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}
}
