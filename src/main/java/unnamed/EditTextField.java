/*
 * A single-line keyboard-backed text field with a clear icon that shows on the right while focused
 * text is present. setData stores the style, hint, length and keyboard settings and calls init,
 * which applies text, colour, layout and input style, decodes and scales the clear icon, and
 * attaches the focus, key and text listeners. FocusChangeHandler and ClearIconTextWatcher place or
 * remove the icon in the right compound-drawable slot, and onTouchEvent clears the text when a
 * press that began with the icon showing ends inside the icon's strip. showhandle passes the view,
 * keyboard type and flags to the shared KeyboardInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;

import com.ixnelix.input.KeyboardEditTextBase;
import com.ixnelix.input.KeyboardInstance;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditTextField extends KeyboardEditTextBase implements Recyclable {
	public String name = "";
	public String initialText = null;
	public int textSize = 14;
	public String textColorName = null;
	public String errorColorName = "#e60000";
	public String styleOne = null;
	public String styleTwo = null;
	public String styleThree = null;
	BitmapDrawable clearIcon = null;
	Bitmap clearBitmap = null;
	int maxLength = 100;
	String hintText = null;
	String inputTypeName=null;
	// 2: password field, 1: plain text field
	int inputMode = 2;
	Context context = null;
	/**
	 * When masked is true, getValue returns maskedText instead of the displayed text;
	 * setDisplayText sets this value together with both strings.
	 */
	public boolean masked=false;
	private String rawText="";
	private String maskedText="";
	/**
	 * Width of the scaled clear icon, used by onTouchEvent as the width of the clickable strip at
	 * the right edge.
	 */
	int clearIconWidth = 0;
	int clearIconHeight = 0;
	/**
	 * Set on ACTION_DOWN and read on ACTION_UP, so a clear only happens when the icon was already
	 * showing at the start of the press.
	 */
	boolean clearTouched = false;
	int keyboardType = 0;
	boolean showKeyboard = true;
	
	boolean keyboardFlag = true;
	/**
	 * Created by setData when still null; clearText and recycle only clear it, and clearText does
	 * nothing while it is null.
	 */
	public List<Integer> values;
	
	public EditTextField(Context context, int keyboardType) {
		super(context);
		this.context = context;
		this.keyboardType = keyboardType;
		this.setHintTextColor(0xffd2d2d2);
	}

	public void init(){
		if (!StringUtils.isEmpty(initialText)){
			setText(initialText);
		}
		
		setTextSize(textSize);
		setTextColor(ColorParser.parseColor(textColorName));
		
		UiHelper.getInstance().applyLayoutParams(this, styleOne, styleTwo, styleThree);
		
		setFocusable(true);
		setClickable(true);

		applyInputStyle();

		// The raw resource stream is closed in the finally block even if decoding throws.
		InputStream clearStream = getContext().getResources().openRawResource(R.drawable.clear_input);
		try {
			clearBitmap = BitmapFactory.decodeStream(clearStream);
		} finally {
			try {
				clearStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The icon is scaled to a square of screenWidth * 0.065 * density pixels; for example a
		// width of 720 and density 2 give 93.6, truncated to 93.
		clearBitmap = new BitmapScaler().scale(clearBitmap,(int)(ScreenConfig.screenWidth*0.065*ScreenConfig.density),(int)(ScreenConfig.screenWidth*0.065*ScreenConfig.density));
		clearIconWidth = clearBitmap.getWidth();
		clearIcon = new BitmapDrawable(clearBitmap);
		clearIcon.setGravity(Gravity.CENTER);
		clearIcon.setAntiAlias(true);
		setCompoundDrawablePadding((int)(ScreenConfig.screenWidth*0.01));
		// The padding between text and compound drawable is set to zero when a right compound
		// drawable is already present at this point.
		if (clearIcon == null || getCompoundDrawables()[2] != null){
			setCompoundDrawablePadding(0);
		}

		setOnFocusChangeListener(new FocusChangeHandler(this));
		setOnKeyListener(new EditTextFieldEnterKeyListener(this));
		addTextChangedListener(new ClearIconTextWatcher(this));
	}
	public void setContext(Context context){
		this.context = context;
	}
	public void setData(String ename, String text, int textSize,
			String textColorName, String stype1, 
			String stype2, String stype3, String defout, int maxLength,String keyboardType) {
		this.name = ename;
		this.initialText = text;
		this.textSize = textSize;
		this.textColorName = textColorName;
		this.styleOne = stype1;
		this.styleTwo = stype2;
		this.styleThree = stype3;
		
		this.hintText = defout;
		this.maxLength = maxLength;
		this.inputTypeName = keyboardType;
		
		init();
		if ( this . values == null)
		{
			this . values = new ArrayList < Integer > ( ) ; 
		}
	}
	public void setShowKeyboard(boolean show){
		showKeyboard = show;
	}
	
	/**
	 * The field displays rawText, while getValue returns maskedText whenever masked is true.
	 */
	public void setDisplayText(boolean masked, String rawText, String maskedText){
		this.rawText = rawText;
		this.maskedText = maskedText;
		setText(this.rawText);
		this.masked = masked;
	}

	@Override
	public void recycle(){
		if (values != null) values.clear();
	}
	
	public void setKeyboardFlag(boolean keyboardFlag){
		this.keyboardFlag = keyboardFlag;
	}
	
	public String getValue(boolean t){
		String rs=null;
		if (masked){
			rs = maskedText;
		}else{
			rs = getText().toString();
		}
		
		// With t true, every space is removed from the result, so "1234 5678" becomes "12345678".
		if (t && rs != null) rs = rs.replaceAll(" ", "");
		return rs;
	}
	
	public void applyInputStyle(){
		try{
			this.setBackgroundDrawable(null);
			if (!StringUtils.isEmpty(hintText)){
				this.setHint(hintText);
			}
			this.setSingleLine(true);
			// In mode 2, "number" selects keyboard type 0, "system-number" keeps the type passed
			// to the constructor, and any other value, including none, selects type 1; the text is
			// always shown with password dots.
			if ( inputMode == 2 ){
				if (!StringUtils.isEmpty(inputTypeName) && inputTypeName.equalsIgnoreCase("system-number")){
					// system-number keeps the current keyboard type
				}else if(!StringUtils.isEmpty(inputTypeName) && inputTypeName.equalsIgnoreCase("number")){
					keyboardType = 0;
				}
				else{
					keyboardType = 1;
				}
				this.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else if (inputMode == 1){
				// In mode 1 only the Android input type changes: phone input for "number", plain
				// text otherwise.
				if (!StringUtils.isEmpty(inputTypeName) && inputTypeName.equalsIgnoreCase("system-number")){
					this.setInputType(InputType.TYPE_CLASS_TEXT);
				}else if(!StringUtils.isEmpty(inputTypeName) && inputTypeName.equalsIgnoreCase("number")){
					this.setInputType(InputType.TYPE_CLASS_PHONE);
				}else{
					this.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}	
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public String getNormolText() {
		return getText().toString();
	}
	
	@Override
	public void clearText(){
		if (values != null) {
			values.clear();
			this.setText("");
			updateedit(this.getContext());
		}
	}
	
	@Override
	public List<Integer> getArrayValue() {
		return values;
	}
	
	@Override
	public boolean getEditEndState() {
		return true;
	}
	
	@Override
	public boolean onEndEdited() {
		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Slot 2 of the compound drawables is the right-hand one, where the clear icon is placed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCompoundDrawables()[2] != null) {
                clearTouched = true;
            }else{
            	clearTouched = false;
            }
        }
		switch(event.getAction()){
		
		case MotionEvent.ACTION_UP:
			showhandle();
			int eventX = (int) event.getX();
		    int eventY = (int) event.getY();

            // The hit test covers the right-hand strip that is clearIconWidth pixels wide; for a
            // 500-pixel-wide field and a 93-pixel icon, x must lie between 407 and 500, exclusive.
            if(clearTouched &&
            		eventX > getWidth()-clearIconWidth && eventX< getWidth() &&
            		eventY >0 && eventY < getHeight()){ 
                // After clearing, the break leads to returning true, so the superclass never sees
                // this ACTION_UP.
                this.clearText();
                break;
            }
            // falls through when the clear icon was not hit
		default:
			return super.onTouchEvent(event);
		}
		
		return true;
	}
	
	@Override
	public void showhandle(){
		// The stored context is cast to Activity, so this field must have been created with an
		// Activity context.
		KeyboardInstance.GetInterface((Activity)context, context).eventhandle(this, showKeyboard, keyboardType,keyboardFlag);
	}
}
