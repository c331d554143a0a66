/*
 * Underlined link-style text that switches to a pressed colour while touched and, on click, opens
 * its linkUrl. setValues stores text, size, colour and layout strings, then applyText applies them
 * and parses both colours. The click route depends on the kind of context the view was created
 * with.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;

public class LinkTextView extends TextView implements View.OnClickListener{
	public String text = null;
	public int textSize = 14;
	public String normalColorName = null;
	public String pressedColorName = "#e60000";
	public String styleOne = null;
	public String styleTwo = null;
	public String styleThree = null;
	int normalColor = Color.RED;
	int pressedColor = Color.RED;
	public String linkUrl;
	public Context context = null;
	
	public LinkTextView(Context context) {
		super(context);
		this.context = context;
		setOnClickListener(this);
	}
	
	void applyText(){
		this.setText(text);
		this.setTextSize(textSize);
		
		normalColor = ColorParser.parseColor(normalColorName);
		this.setTextColor(normalColor);
		
		UiHelper.getInstance().applyLayoutParams(this, styleOne, styleTwo, styleThree);
		
		// setValues never changes pressedColorName, so the pressed colour comes from the field's
		// initial "#e60000" unless the field is set directly.
		pressedColor = ColorParser.parseColor(pressedColorName);

		// setFlags replaces all paint flags with the underline flag, so anti-aliasing is switched
		// back on separately.
		this.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.getPaint().setAntiAlias(true);
	}

	
	public void setValues(String text, int textSize,
			String normalColorName, String styleOne, String styleTwo, 
			String styleThree, String linkUrl) {
		this.text = text;
		this.textSize = textSize;
		this.normalColorName = normalColorName;
		this.styleOne = styleOne;
		this.styleTwo = styleTwo;
		this.styleThree = styleThree;
		this.linkUrl = linkUrl;
		applyText();
	}

	@Override
	public void onClick(View v) {
		// With a Client context the URL goes to LocalFunctions.callbackResult; with a DkkjClient
		// context a Client page is opened; any other context, or an empty URL, does nothing.
		if (!StringUtils.isEmpty(linkUrl)){
			if (context instanceof Client){
				LocalFunctions.callbackResult(null, true, linkUrl);
			}else if (context instanceof DkkjClient){
				DebouncedPageNavigator.openPage((Activity)context, Client.class, linkUrl, 0, 0, false);
			}
		}
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			this.setTextColor(pressedColor);
			break;	
		case MotionEvent.ACTION_UP:
			this.setTextColor(normalColor);
			break;		
		case MotionEvent.ACTION_CANCEL:
			this.setTextColor(normalColor);
			break;	
		}
		// Returning the superclass result keeps normal click handling, so onClick still fires
		// after the colour change.
		return super.onTouchEvent(event);
	}
}
