/*
 * Drives an EditText from a text input model. init sets a minimum height, sizes the field from the
 * model, applies the style and attaches a MaxLengthWatcher. applyStyle maps style attributes and
 * model properties to alignment, read-only state, font, colours, hint, border background,
 * visibility and line count. On touch release, a non-empty model target is dispatched
 * asynchronously against the current page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.InputStream;

public class InputTextView extends EditText{
	//界面展示用样式属性对象
	TextInputPanel model;
	
	public InputTextView(Context context, TextInputPanel model){
		super(context);
		this.model = model;
		
		// Only a starting value; applyStyle always sets gravity again from the style's text-align.
		this.setGravity(Gravity.TOP);
	}
	
	public void init(){
		// setMinHeight takes pixels, so the field is never shorter than 100 px even when the model
		// asks for less.
		this.setMinHeight(100);
		applyLayoutParams();
		applyStyle();
		this.addTextChangedListener(new MaxLengthWatcher(this));
	}
	
	public void applyLayoutParams() {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight());
		} else {
			params.width = model.getLayoutWidth();
			params.height = model.getLayoutHeight();
		}
		
		setLayoutParams(params);
	}
	
	public void applyStyle()
	{
		try
		{
			//style
			StyleAttributes s = this.model.getStyleAttributes();
			String align = s.getTextAlign();
			if(align.equals("right")) {
			    this.setGravity(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);
			}else if(align.equals("center")){
			    this.setGravity(android.view.Gravity.CENTER);
			}else{
			    this.setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);
			}
			
			// Read-only turns off focus, so the keyboard can't edit the text; the text is still
			// shown.
			if(s.getBooleanAttr("readonly", false)){
				this.setSelected(false);
				this.setFocusable(false);
			}
			
			int fontSize = s.getIntAttr("font-size", 14);
			this.setTextSize(fontSize);
			
			int fontColor = s.getColorOr("font-color", android.graphics.Color.BLACK);
			this.setTextColor(fontColor);
			
			int bgColor = s.getColorOr("background-color", Color.TRANSPARENT);
			if(bgColor != Color.TRANSPARENT) {
				this.setBackgroundColor(bgColor);
			}
			
			String hintText = this.model.properties.get(AttributeNames.attrHint);
			if(!StringUtils.isEmpty(hintText)){
				this.setHint(hintText);
			}
			
			// Unlike the other colours, the hint colour comes from the model's properties, not its
			// style; when absent a light grey is used.
			String hintTextColor = this.model.properties.get("hint-text-color");
			if(!StringUtils.isEmpty(hintTextColor)){
				this.setHintTextColor(ColorParser.parseColor(hintTextColor));
			}else{
			    this.setHintTextColor(0xFFD2D2D2);
			}
			
	        // "round" swaps in an asset image and "none" removes the background. "rectangle",
	        // "default" and any other value keep the current background. A round frame replaces
	        // any background-color set above.
	        String borderType = s.getAttrOr("border-type", "default");
	        if(borderType.equalsIgnoreCase("round")){
	        	InputStream bgStream = getContext().getAssets().open("system/view/TextFieldFrame.png");
	        	Bitmap temBg;
	        	try {
	        		temBg = BitmapFactory.decodeStream(bgStream);
	        	} finally {
	        		bgStream.close();
	        	}
	        	// decodeStream returns null for data it can't decode; the background is then left
	        	// unchanged.
	        	if(temBg != null){
	        		this.setBackgroundDrawable(new BitmapDrawable(temBg));
	        	}
	        }else if(borderType.equalsIgnoreCase("rectangle")){
	        }else if(borderType.equalsIgnoreCase("none")){
	        	this.setBackgroundDrawable(null);
	        }
	        
			int fontStyle = s.getFontStyle();
			if(fontStyle != Typeface.NORMAL)
				this.setTypeface(null, fontStyle);
			if(!StringUtils.isEmpty(this.model.getVisibility())){
				// Only the exact string "false" hides the field; GONE also removes its space from
				// the layout.
				if(this.model.getVisibility().equals("false")){
					this.setVisibility(View.GONE);
				}
			}
            
            // 1 makes the field single-line and 3 allows at most three lines; -1 (absent), 0 or
            // any negative value leaves the line count unbounded.
            int numOfRows = s.getIntAttr("rows", -1);
            if(numOfRows > 0) {
                if(numOfRows == 1) {
                    this.setSingleLine();
                } else {
                    this.setMaxLines(numOfRows);
                }
                
                this.setEllipsize(TextUtils.TruncateAt.END);
            }
		}catch(Exception ex){
			// A failure such as a missing asset skips every style step after the point where it
			// happened.
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handling (cursor, selection, keyboard) runs first and its result is returned
		// unchanged; the target dispatch is an extra step on release.
		boolean result = super.onTouchEvent(event);
		switch(event.getAction()) {
			case MotionEvent.ACTION_UP: {
				if(!StringUtils.isEmpty(model.getTarget())){
					ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), model.getTarget(), "",
	                    (byte) 1);
				}
				
				break;
			}
		}

		return result;
	}
}
