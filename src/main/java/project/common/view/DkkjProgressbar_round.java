/*
 * A centered, screen-scaled circular spinner; setupSpinner must be called to size it, set its
 * drawables and start its endless rotation.
 */
package project.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import unnamed.ScreenConfig;

/**
 * 圆形进度条控件
 */
public class DkkjProgressbar_round extends ProgressBar{

	public DkkjProgressbar_round(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setupSpinner(){
		// The side is 0.8 × 0.25 × 0.67 of the screen width: 1080 px gives 723, then 180, then a
		// 144 px square.
		int i = (int)(ScreenConfig.screenWidth * 0.67);
		int j = (int)(i * 0.25);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(0.8D * j), (int)(0.8D * j));
		// The two rules center the spinner both ways inside its RelativeLayout parent.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		setLayoutParams(layoutParams);
		// Type 1 is Animation.RELATIVE_TO_SELF, so the turn is about the view's centre.
		RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		 //将动画的时间设置为600毫秒,
		animation.setDuration(600L);
		 //将时间设定为线性时间
		animation.setInterpolator(new LinearInterpolator());
		//将动画的重复次数设定为不断重复
		animation.setRepeatCount(-1);
		//加载图片Drawable资源
		Drawable drawable = getResources().getDrawable(R.drawable.project_loadprogress);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.project_bg_loadprogress));
		setIndeterminateDrawable(drawable);
		setIndeterminate(true);
		startAnimation(animation);
	}
	
}
