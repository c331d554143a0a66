/*
 * Lays out a location status label on the left and a 45×45 refresh button on the right, tied to a
 * LocationHelper that is given this view. startLocating applies the style, then hands a
 * LocatingCallback to the Client, whose run starts the locator. The refresh button restarts
 * locating through LocatingClickListener. setStatus changes the label, saveValue passes a value to
 * the element's onBindText, and stopLocating stops the locator's updates.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.creditspace.Client;

public class LocatingView extends RelativeLayout {
	
	/**
	 * Created with the fields and holding this view; it reads page, statusText and locator only on
	 * click, after the constructor has set them.
	 */
	View.OnClickListener clickListener = new LocatingClickListener(this);
	
	LinearLayout container;
	
	LocationBoxElement page;
	LocationHelper locator;
	TextView statusText;
	Button refreshButton;
	
	public LocatingView(Context context, LocationBoxElement page) {
		super(context);
		
		container = new LinearLayout(context);
		
		this.page = page;
		
		locator = new LocationHelper(context, this);
		
		statusText = new TextView(context);
		statusText.setTextColor(Color.WHITE);
		statusText.setText("正在定位...");
		statusText.setTextSize(16);
		
		refreshButton = new Button(context);
		refreshButton.setClickable(true);
		refreshButton.setPadding(10, 10, 10, 10);
		refreshButton.setBackgroundColor(Color.TRANSPARENT);
		refreshButton.setBackgroundResource(R.drawable.refresh);
		refreshButton.setOnClickListener(clickListener);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.addRule(ALIGN_PARENT_LEFT);
		params1.addRule(CENTER_VERTICAL);
		
		// Fixed at 45×45 pixels, not scaled by screen density.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(45, 45);
		params2.addRule(ALIGN_PARENT_RIGHT);
		params2.addRule(CENTER_VERTICAL);
		
		// The label sits inside its own LinearLayout, so the left and centre rules of params1
		// place the whole group.
		container.addView(statusText);
		
		addView(container, params1);
		addView(refreshButton, params2);
	}

	/**
	 * Style is applied first. Locating itself starts only when the Client finishes the task, in
	 * LocatingCallback.run. The context must be a Client or the cast throws.
	 */
	public void startLocating() {
		applyStyle();
		LocatingCallback callback = new LocatingCallback(this);
		((Client)getContext()).execute(callback);		
	}
	
	public void setStatus(String text) {
		statusText.setText(text);
	}

	public void applyStyle() {
		StyleAttributes s = page.getStyleAttributes();
		String align = s.getTextAlign();
		// Unlike ButtonView, any value but "right" or "left" centres the content.
		if(align.equals("right")) {
			this.setGravity(android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.RIGHT);
		}else if(align.equals("left")){
			this.setGravity(android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.LEFT);
		}else{
			this.setGravity(android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.CENTER);
		}
		
		int fontSize = s.getIntAttr("font-size", 14);
		statusText.setTextSize(fontSize);
		// White is the default, matching the colour set in the constructor.
		int fontColor = s.getColorOr("font-color", Color.WHITE);
		statusText.setTextColor(fontColor);
		
		int bgColor = s.getColorOr("background-color", Color.TRANSPARENT);
		if(bgColor != Color.TRANSPARENT) {
			setBackgroundColor(bgColor);
		}
		
		int fontStyle = s.getFontStyle();
		if(fontStyle != Typeface.NORMAL) {
			statusText.setTypeface(null, fontStyle);
		}
	}
	
	public void saveValue(String value) {
		page.onBindText(value);
	}

	public void stopLocating() {
		locator.stopUpdates();
	}
}
