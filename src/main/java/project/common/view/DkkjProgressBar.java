/*
 * Wraps a horizontal ProgressBar that is created only when addProgressBar is called; setProgress,
 * showProgress and hideProgress do nothing until then.
 */
package project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import unnamed.ScreenConfig;
import unnamed.StringUtils;

/**
 * 进度条提示控件
 */
public class DkkjProgressBar extends LinearLayout{

	public Context context = null;
	ProgressBar progressBar;
	int layoutResId = R.layout.project_progress_style_horizontal;
	int trackResId = R.layout.project_bar_shape;
	int thumbResId = R.layout.project_top_shape;
	
	public DkkjProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public DkkjProgressBar(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * The value is read against the maximum of 100 set in addProgressBar.
	 */
	public void setProgress(int progress){
		if (this.progressBar != null) {
			this.progressBar.setProgress(progress);
			this.progressBar.invalidate();
		}
	}
	
	/**
	 * Inflates the bar, sizes it full width and 1% of the screen width high (10 px on a 1080 px
	 * wide screen), gives it a 0 to 100 range and starts it at 0. Any exception is printed, and
	 * the bar may be left unadded.
	 */
	public void addProgressBar(){
		try {
			progressBar = (ProgressBar)ProgressBar.inflate(getContext(), R.layout.project_common_progressbar, null);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, (int)(0.01 * ScreenConfig.screenWidth));
			progressBar.setLayoutParams(layoutParams);
			progressBar.setIndeterminate(false);
			progressBar
					.setProgressDrawable(getResources().getDrawable(
							R.layout.project_myprobar));
			progressBar.setMax(100);
			String str = "0";
			if (!StringUtils.isEmpty(str)) {
				int i = Integer.parseInt(str);
				if ((i >= 0) && (i <= 100)) {
					str = String.valueOf(i);
				} else {
					str = "0";
				}
			}
			progressBar.setProgress(Integer.parseInt(str));
			addView(progressBar);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void hideProgress(){
		if (this.progressBar != null)
			this.progressBar.setVisibility(View.GONE);
	}
	
	public void showProgress(){
		if (this.progressBar != null)
			this.progressBar.setVisibility(View.VISIBLE);
	}
}
