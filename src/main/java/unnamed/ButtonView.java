/*
 * Binds a Button to a submit-button model. bind sets the caption, the size and the style-driven
 * alignment, font and colours, then notifies the model. It attaches the shared click listener only
 * when the model's canChange check on its URL and target passes. hideKeyboard hides the soft
 * keyboard for whichever view has focus in the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

public class ButtonView extends Button{
	/**
	 * One listener per view, created with the field and holding this view; bind attaches it or
	 * leaves the button without one.
	 */
	OnClickListener clickListener = new ButtonViewClickListener(this);
	SubmitButtonElement model;

	public ButtonView(Context context, SubmitButtonElement model) {
		super(context);
		this.model = model;
	}
	
	public void bind(){
		this.setText(this.model.getCaption());
		applyLayoutParams();
		applyStyle();
		// Runs before the canChange check, so the model is notified on every bind whether or not
		// the button becomes clickable.
		runAction();
		if(model.canChange(model.getUrl(), model.getTarget())){
			this.setOnClickListener(clickListener);
		}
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

	public void applyStyle(){
		StyleAttributes s = this.model.getStyleAttributes();
		
		String align = s.getTextAlign();
		// getTextAlign must not return null. Any value but "right" or "center" (for example
		// "left") gives left, vertically centred text.
		if(align.equals("right")) {
			this.setGravity(android.view.Gravity.RIGHT|android.view.Gravity.CENTER_VERTICAL);
		}else if(align.equals("center")){
			this.setGravity(android.view.Gravity.CENTER);
		}else{
			this.setGravity(android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.LEFT);
		}
		
		int fontSize = s.getIntAttr("font-size", 14);
		// The int is passed to setTextSize(float), so the size is in scaled pixels: 14 means 14sp.
		this.setTextSize(fontSize);
		
		int fontColor = s.getColorOr("font-color", Color.BLACK);
		this.setTextColor(fontColor);
		
        int backgroundColor = s.getColorOr("background-color", Color.TRANSPARENT);
        if(backgroundColor != Color.TRANSPARENT) {
            this.setBackgroundColor(backgroundColor);
        }
        
		int fontStyle = s.getFontStyle();
		// NORMAL is skipped so the button keeps its default typeface.
		if(fontStyle != Typeface.NORMAL)
			this.setTypeface(null, fontStyle);
	}
	
	public void runAction(){
		model.notifyChanged();
	}
	
	public void hideKeyboard(){
        try{
            
            if(getContext() != null){
                Object hideKeybroad = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(hideKeybroad != null){
                    // The context must be an Activity; otherwise the cast throws, and the
                    // exception is caught and printed.
                    View v = ((Activity) getContext()).getCurrentFocus();
                    if(v != null){
                        InputMethodManager imm =(InputMethodManager) hideKeybroad; 
                        // 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened
                        // explicitly stays shown.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
