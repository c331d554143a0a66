/*
 * Holds one horizontal ProgressBar, inflated from a layout, full width and with a maximum of 100.
 * When the model is not enabled the progress drawable is red, green or blue according to the
 * progress-color style; when it is enabled the normal drawable is used. The starting progress
 * comes from the model's percent text, and setProgress has an effect only after build has created
 * the bar.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ProgressView extends LinearLayout {
	ProgressBar progressBar;
	PercentComponent model;
	
	
	int redDrawable = R.drawable.progress_red_drawable;
	int blueDrawable = R.drawable.progress_blue_drawable;
	int greenDrawable = R.drawable.progress_green_drawable;
	
	public ProgressView(Context context, PercentComponent model) {
		super(context);
		this.model = model;
	}
		public void build(){
			try{
				progressBar = (ProgressBar)ProgressBar.inflate(this.getContext(), R.layout.progress_horizontal, null);
	            // The bar is 1% of the screen width tall: a 720 px wide screen gives 7 px.
	            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(ScreenConfig.screenWidth*0.01));
	            progressBar.setLayoutParams(params);
	            progressBar.setIndeterminate(false);
	            String color = model.getStyleAttributes().getAttrOr("progress-color", "blue");
	            if(!model.getEnabled()){
	            	// Any colour other than "red" or "green", including the default, gives blue.
	            	if(color.equals("red")){
	            		progressBar.setProgressDrawable(getResources().getDrawable(redDrawable));
	            	}else if(color.equals("green")){
	            		progressBar.setProgressDrawable(getResources().getDrawable(greenDrawable));
	            	}else{
	            		progressBar.setProgressDrawable(getResources().getDrawable(blueDrawable));
	            	}
	            }else{
	            	progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_normal_drawable));
	            }
	            progressBar.setMax(100);
	            String value = "0";
	            String percent = model.getPercentText();
	            if(!StringUtils.isEmpty(percent)){
	            	int percentInt = Integer.parseInt(percent);
	            	// Out-of-range values fall back to 0: "150" gives 0 and "42" gives 42, and
	            	// empty text also gives 0.
	            	if(percentInt < 0 || percentInt > 100){
	            		value = "0";
	            	}else{
	            		value = String.valueOf(percentInt);
	            	}
	            }
	            progressBar.setProgress(Integer.parseInt(value));
	            this.addView(progressBar);
			}catch(Exception ex){
				// Non-numeric percent text makes parseInt throw and lands here, so the bar is
				// never added to this layout.
				ex.printStackTrace();
			}
		}

		public void setProgress(int value){
			// Before a successful build the bar is null and the call does nothing.
			if(progressBar != null){
				progressBar.setProgress(value);
				progressBar.invalidate();
			}
		}
}
