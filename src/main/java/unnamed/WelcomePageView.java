/*
 * Builds a full-size vertical loading page: a container lifted 14% of the screen height from the
 * bottom holds a spacer 30% of the screen height tall above a spinner that is 6% of the screen
 * height square. The spinner rotates without end. setSpinnerVisible shows or hides the container.
 * release clears the container's view tree, recycles both bitmaps and wakes one thread waiting on
 * lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WelcomePageView extends LinearLayout {
	
	ProgressItem model;
	
	LinearLayout container;
	ProgressBar spinner;
	Bitmap bgBitmap;
	Bitmap iconBitmap;
	
	Object lock = new Object();

	public WelcomePageView(Context context, ProgressItem model) {
		super(context);
		this.model = model;
		setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		setOrientation(LinearLayout.VERTICAL);
		
		container = new LinearLayout(context);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// On a 1280 px tall screen this margin is 179 px; the spacer below is 384 px and the
		// spinner 76 px square.
		params1.bottomMargin = (int)(ScreenConfig.screenHeight*0.14);
		container.setLayoutParams(params1);
		container.setOrientation(VERTICAL);
		container.setGravity(Gravity.CENTER);
		
		//欢迎图标上半部平衡占位控件。====================
		int heightValue = (int)(ScreenConfig.screenHeight*0.3);  //图标的上下占位
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, heightValue));
		container.addView(textView);
		//==============================================
		
		spinner = new ProgressBar(context);
    	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(ScreenConfig.screenHeight*0.06), (int)(ScreenConfig.screenHeight*0.06));
    	spinner.setLayoutParams(params2);
    	// Pivots at the spinner's own centre; one full turn every 600 ms at constant speed, and a
    	// repeat count of -1 (Animation.INFINITE) repeats it forever.
    	RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	anim.setDuration(600);
    	anim.setInterpolator(new LinearInterpolator());
    	anim.setRepeatCount(-1);
    	
    	//同时设置背景图和前转图。
		spinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_background));
	    spinner.setIndeterminateDrawable(getResources().getDrawable(R.drawable.holo_circle));
    	spinner.setIndeterminate(true);
    	spinner.startAnimation(anim);
    	
        container.addView(spinner);
		addView(container);
	}

    public void onShow() {
    }

    public void setSpinnerVisible(boolean visible){
		if(visible){
			container.setVisibility(View.VISIBLE);
		}else{
			// GONE hides the spacer and spinner together and frees their space in the layout.
			container.setVisibility(View.GONE);
		}

		AppLog.logInfo("MYWELCOMEPAGEVI", "release..");
	}

    public void release(){
		try{
			new ViewTreeRecycler().clean(container);
			
			AppLog.logInfo("MYWELCOMEPAGE",  "release..");
			container.removeAllViews();
			container.clearDisappearingChildren();
			
			// Both bitmaps must be set before release; if either is null the exception is caught
			// and printed, and the notify below does not run.
			if(!bgBitmap.isRecycled()){
				bgBitmap.recycle();
			}
			if(!iconBitmap.isRecycled()){
				iconBitmap.recycle();
			}
			bgBitmap = null;
			iconBitmap = null;

			// notify must be called while holding the lock's monitor, and it wakes only one
			// waiting thread.
			synchronized(lock){
				lock.notify();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
