/*
 * Shows and hides a tile's popup panel above the tab bar inside a FlowerTabsView, and relays
 * commands to the map view inside it. createPopupView must run before show, because show adds a
 * lazily created container to popupView. Showing the current entry again hides it; a different
 * entry first has the previous one's background reset, and the chosen entry's overlay then
 * replaces the container's content. The panel slides up on first open; hide slides it down, and
 * PopupEndListener clears it at the end. Views are found by fixed ids: 1000 for the tab bar, 1001
 * for the map and 1002 for the back image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class PopupManager 
{
	public static boolean initialized = false;
	/**
	 * Static, so it is shared by all instances. It is set after show and cleared by hide and
	 * clearPopup, so switching entries while the panel is open does not replay the slide-in.
	 */
	public static boolean animationStarted = false;
	public Animation slideInAnimation = null;
	public Animation fadeInAnimation = null;
	public Animation fadeOutAnimation = null;
	TranslateAnimation dismissAnimation = null;
	AnimationHelper animationHelper = null;
	public RelativeLayout popupContainer = null;
	Context context = null;
	public FlowerTabsView popupView = null;
	private BitmapDrawable background = null;
	private String backgroundPath = "dkkj3.0/resolution/popup_bg.png";
	public boolean showing = false;
	boolean opening = false;//当前是否处于打开状态
	/**
	 * The tile whose overlay is shown; it keeps its pressed drawable until resetCurrent restores
	 * its normal one.
	 */
	public BannerTile currentPopup = null;
	GrayPopup guideView = null;
	public PopupManager(Context context)
	{
		this.context = context;
		slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_slidein);
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_fadein);
		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_fadeout);
		animationHelper = new AnimationHelper();
	}
	
	public void createPopupView()
	{
		if(popupView == null)
		{
			popupView = new FlowerTabsView(context,this);
			popupView.build();
		}
	}

	
	public void show(BannerTile entry)
	{
		if(currentPopup != null)
		{
			if(currentPopup == entry)
			{
				// Tapping the open entry again closes the panel without a callback.
				this.hide(null);
				return;
			}
			else if(currentPopup != null)
			{
				resetCurrent();
			}
		}
		
		currentPopup = entry;
		if(entry.pressedDrawable != null)
			entry.setBackgroundDrawable(entry.pressedDrawable);

		// opening makes the map slide out only on the first show after a hide or a clear.
		if(!opening)
		{
			opening = true;
			this.notifyShown();
		}
		if(popupContainer == null)
		{
			popupContainer = new RelativeLayout(context);
			// The container fills the width, is itemHeight tall and sits above the tab bar (id
			// 1000). Its background and the view itself are added to the client's lists.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)ScreenConfig.itemHeight);
			params.addRule(RelativeLayout.ABOVE,1000);
			BitmapDrawable back = UiHelper.getInstance().loadDrawable(context,"dkkj3.0/resolution/popupbg.png");
			popupContainer.setBackgroundDrawable(back);
			ClientHolder.getInstance().getDkkjClient().drawableList.add(back);
			ClientHolder.getInstance().getDkkjClient().viewList.add(popupContainer);
			popupView.addView(popupContainer, params);
		}
		
		if(dismissAnimation == null)
			createDismissAnimation();

		popupContainer.removeAllViews();
		if(entry.overlay != null)
		popupContainer.addView(entry.overlay);
	
		if(!animationStarted)
		{
			popupContainer.startAnimation(dismissAnimation);
		}
		
		animationStarted = true;
		// The tab bar is raised and then the back image, so the back image ends up on top.
		FlowerTabBar tab = (FlowerTabBar)popupView.findViewById(1000);
		tab.bringToFront();
		popupContainer.setVisibility(View.VISIBLE);
		
		CachedImageView popupBack = 
			(CachedImageView)popupView.findViewById(1002);
		popupBack.bringToFront();
	}
	
	public void updateItem(FlowerTabItem tab,int top,int left,int selected)
	{
		if(popupView != null)
		{
			FlowerMapView map = (FlowerMapView)popupView.findViewById(1001);
			map.dispatchTouch(tab,top,left,selected);
		}
	}
	
	public void hide(ExecutableStep callback)
	{
		this.bringPopupToFront();
		PopupEndListener listener = new PopupEndListener(this,callback);
		// If no container exists, no animation receives the listener, so the callback is not run.
		if(popupContainer != null)
			popupContainer.setAnimation(animationHelper.createSlideDownAnimation(listener));
		animationStarted = false;
		opening = false;
		resetCurrent();
	}
	
	public void notifyShown()
	{
		if(	popupView != null)
		{
			FlowerMapView map = (FlowerMapView)popupView.findViewById(1001);
			if(map != null)
				map.slideOut();
		}
	}
	
	
	public void bringPopupToFront()
	{
		if(	popupView != null)
		{
			FlowerTabBar bar = (FlowerTabBar)popupView.findViewById(1000);
			bar.bringToFront();
			FlowerMapView map = (FlowerMapView)popupView.findViewById(1001);
			if(map != null)
				map.slideIn();
		}
	}
	
	/**
	 * Run once on the client's first resume, when the screen size is known: places the map's
	 * slots and starts the marquee.
	 */
	public void init()
	{
		// stopPopup only recomputes the map layout here, and resumePopup then resumes the map
		// header; neither does anything without popupView.
		stopPopup();
		resumePopup();
	}
	
	public void pausePopup()
	{
		if(popupView != null)
		{
			FlowerMapView map = (FlowerMapView)popupView.findViewById(1001);
			map.pauseHeader();
		}
	}
	
	public void resumePopup()
	{
		if(popupView != null)
		{
			FlowerMapView map = (FlowerMapView)popupView.findViewById(1001);
			map.resumeHeader();
		}
	}
	
	/**
	 * Unlike hide, this clears at once, with no animation and no callback.
	 */
	public void clearPopup()
	{
		if(popupView != null)
		{
			FlowerMapView map = (FlowerMapView)popupView.findViewById(1001);
			map.cancelAnimations();
			if(popupContainer != null)
			{
				popupContainer.clearAnimation();
				popupContainer.removeAllViews();
				popupContainer.setVisibility(View.GONE);
			}
			animationStarted = false;
			opening = false;
			resetCurrent();
		}
	}
	
	void resetCurrent()
	{
		if(currentPopup != null)
		{
			currentPopup.setBackgroundDrawable(currentPopup.normalDrawable);
			currentPopup.normalDrawable.invalidateSelf();
			currentPopup = null;
		}
	}
	
	public void createDismissAnimation()
	{
		// Moves the container from one full height below its place (Y from 1 to 0, relative to
		// itself) into place over 450 ms, with no horizontal motion. Its end listener may show the
		// first-use guide.
		dismissAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0,
				TranslateAnimation.RELATIVE_TO_SELF,1,TranslateAnimation.RELATIVE_TO_SELF,0);
		dismissAnimation.setDuration(450);
		GuideAnimationListener listener = new GuideAnimationListener(this);
		dismissAnimation.setAnimationListener(listener);
	}
	
	public void stopPopup()
	{
		if(popupView != null)
		{
			FlowerMapView map = (FlowerMapView)popupView.findViewById(1001);
			map.computeLayout();
		}
	}
	/**
	 * 获取礼花背景图
	 */
	public BitmapDrawable getBackground()
	{
		if(background == null)
		{
			background = UiHelper.getInstance().loadDrawable(context, backgroundPath);
			// Loaded once and cached, then scaled to a square of 0.21388 times the screen width,
			// truncated: at 720 pixels wide that is 153 by 153 pixels.
			Bitmap bmp = UiHelper.getInstance().scaleBitmap(background.getBitmap(),(int)(ScreenConfig.screenWidth * 0.21388),
					(int)(ScreenConfig.screenWidth * 0.21388));
			background = new BitmapDrawable(bmp);
			if(!ClientHolder.getInstance().getDkkjClient().drawableList.contains(background))
			ClientHolder.getInstance().getDkkjClient().drawableList.add(background);
		}
		return background;
	}
	
	/**
	 * Releases in this order: guide reset, popup view release, recycling of the background bitmap
	 * if it is not already recycled, then every held reference set to null.
	 */
	public void release()
	{
		if(guideView != null)
		{
			guideView.reset();
		}
		
		if(popupView != null)
		{
			popupView.release();
			popupView = null;
		}
		
		if(background != null && background.getBitmap() != null
				&& !background.getBitmap().isRecycled())
		{
			background.getBitmap().recycle();
		}
		background = null;
		slideInAnimation = null;
		fadeInAnimation = null;
		fadeOutAnimation = null;
		dismissAnimation = null;
		
		animationHelper = null;
		
		if(popupContainer != null)
		{
			popupContainer.setBackgroundDrawable(null);
			popupContainer = null;
		}
		
		context = null;
	}
	
}
