/*
 * When the popup's slide-in animation ends, shows a one-time guide overlay. If the
 * isFirstUseFlower flag in local storage is empty, it loads the guide layout from assets, shows it
 * in a GrayPopup closed by GuideCloseListener, and stores "no" so later slide-ins skip it.
 */
package unnamed;

import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener
{
	final PopupManager owner;
	GuideAnimationListener(PopupManager owner)
	{
		this.owner = owner;
	}
 
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// 首次使用时显示引导蒙版，只显示一次
        String pass =(String) (LocalStorage.getValue("isFirstUseFlower"));
        if(StringUtils.isEmpty(pass))
		{
        	byte[] data =UiHelper.getInstance().readAssetBytes(owner.context, "localxml/dkkj/guide.xml");
        	owner.guideView = new GrayPopup(owner.context, new GuideCloseListener(this));
        	owner.guideView.show(data);
        	owner.guideView.showPopup();
        	LocalStorage.putValue("isFirstUseFlower", "no");
		}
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
