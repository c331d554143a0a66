/*
 * An edit field driven by an EditItem configuration and a custom keyboard. setup applies size and
 * style, reads maxlength and the hint colors, builds the optional clear and left icons scaled to
 * the screen width, and registers FieldTextWatcher, FieldFocusListener and FieldTouchListener.
 * Those listeners read this field's icons, colors and maxLength directly. showhandle opens the
 * keyboard in secure mode when encodeMode is 2. config.inputHistory is emptied by clearText and
 * trimmed by the text watcher.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnelix.input.KeyboardEditTextBase;
import com.ixnelix.input.KeyboardInstance;

import java.util.List;

public   class KeyboardField extends  KeyboardEditTextBase
{
	EditItem config = null;
    BitmapDrawable clearIcon = null; // clears the edit text content
    BitmapDrawable leftIcon = null;
    /**
     * Pixel width of the scaled clear icon. FieldTouchListener uses it as the width of the tap
     * zone that clears the text; it stays 0 without a clear icon.
     */
    int clearIconWidth = 0;
    int unusedCounter = 0;
    /**
     * Hint color while unfocused; both hint colors start as the same grey and may be replaced from
     * properties in setup.
     */
    int hintColor = 0xFFD2D2D2;
    int hintFocusColor = 0xFFD2D2D2;
    /**
     * Maximum text length from the maxlength property; 0 means no limit.
     */
    int maxLength = 0;
    /**
     * Forwarded by showhandle to the keyboard's eventhandle call.
     */
    boolean handleEvents = true;
 
    public KeyboardField(Context context, EditItem editItem)
    {
       super(context);
       config = editItem;
       setGravity(Gravity.TOP);
       setHintTextColor(hintColor); 
    }
    
    public void setHandleEvents(boolean value)
    {
    	handleEvents = value;
    }    
    
    /**
     * Call once after construction and before the field is shown; each call registers the three
     * listeners again.
     */
    public void setup()
    {
      setMinHeight(100);

      updateLayoutParams();
      applyStyle();
      String mlen = config.properties.get("maxlength");
      if(mlen != null && !mlen.isEmpty()){
        // A non-numeric maxlength throws NumberFormatException out of setup.
        maxLength = Integer.parseInt(mlen);
      }
      
      setWillNotDraw(false);      
      if( ! StringUtils.isEmpty(config.getRightDeleteIcon())){
          Bitmap leftBitmap = AssetBitmapLoader.loadRawBitmap(2130837845);
    	  // Both sides are screenWidth × 0.065 × density, truncated to an int: 720 × 0.065 × 2.0 =
    	  // 93.6, giving 93 pixels.
    	  Bitmap bitmap =  new BitmapScaler().scale(leftBitmap,(int)((double)ScreenConfig.screenWidth * 0.065 * ScreenConfig.density),
              (int)((double)ScreenConfig.screenWidth * 0.065 * ScreenConfig.density));

          clearIconWidth = bitmap.getWidth();
          clearIcon = new  BitmapDrawable(bitmap);
          clearIcon.setGravity(Gravity.CENTER);
          clearIcon.setAntiAlias(true);
      }

      if( ! StringUtils.isEmpty(config.getLeftIcon())){
          
    	  Bitmap leftBitmap = AssetBitmapLoader.loadRawBitmap(2130837785);
    	  // The left icon is slightly larger: 720 × 0.07 × 2.0 = 100.8, giving 100 pixels.
    	  Bitmap bitmap =  new BitmapScaler().scale(leftBitmap,(int)((double)ScreenConfig.screenWidth * 0.07 * ScreenConfig.density),
              (int)((double)ScreenConfig.screenWidth * 0.07 * ScreenConfig.density));
          leftIcon =  new  BitmapDrawable(bitmap);
          leftIcon .setGravity(Gravity.CENTER);
          leftIcon .setAntiAlias(true);
      }
      
      this.setCompoundDrawablePadding((int)((double)ScreenConfig.screenWidth * 0.01));

      // With both icons, only the left one shows at first; the clear icon appears once the field
      // is focused and holds text.
      if(leftIcon != null && clearIcon != null){
          this.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
      } else if(leftIcon != null){
          this.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
      }else if( clearIcon != null){
    	  // the clear icon is shown once text is entered
      }else{
          this.setCompoundDrawablePadding(0);
      } 
      // Replaces the params set by updateLayoutParams with LinearLayout params of the same size.
      this.setLayoutParams(new LinearLayout.LayoutParams(config.getLayoutWidth(), config.getLayoutHeight()));
      String szHintColor =  config.properties.get("hint-text-color");
      if(!StringUtils.isEmpty(szHintColor))
      {
         hintColor = ColorParser.parseColor(szHintColor);
      }
      
      String szHintFocusColor = config.properties.get("hint-text-focus-color");
      if(!StringUtils.isEmpty(szHintFocusColor))
      {
        hintFocusColor = ColorParser.parseColor(szHintFocusColor);
      }
      
      this.addTextChangedListener(new FieldTextWatcher(this));
    
      
      this.setOnFocusChangeListener(new FieldFocusListener(this));
          
      this.setOnTouchListener(new FieldTouchListener(this));    
    }
    
    /**
     * Reuses the view's existing params when it has some, so a parent-specific params subclass
     * keeps its other fields; otherwise creates plain ViewGroup params.
     */
    public void updateLayoutParams()
    {
      ViewGroup.LayoutParams params = this.getLayoutParams();
      if( params == null ){
        params = new ViewGroup.LayoutParams( config.getLayoutWidth(), config.getLayoutHeight());
      } else{
      	params.width = config.getLayoutWidth();
      	params.height = config.getLayoutHeight();
      }
  
      this.setLayoutParams(params);
    }
    
    /**
     * An exception from any step, such as a missing attribute, is logged, and the style steps
     * after it are not applied.
     */
    public void applyStyle()
    {
        try
        {
            StyleAttributes style =  this.config.getStyleAttributes();
            String textAlign = style.getTextAlign();
            // Any alignment other than right or center, including an unknown value, falls back to
            // left.
            if(textAlign.equals("right"))
            {
              this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            else if(textAlign.equals("center"))
            {
              this.setGravity(Gravity.CENTER);
            }
            else
            {
              this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            
            
            String tmpTip = config.getStyle();
            if(!StringUtils.isEmpty(tmpTip)) 
            {
              this.setHint(tmpTip);
            }
            
            // Read-only fields become unfocusable, so the focus listener never fires for them.
            if(style.getBooleanAttr("readonly", false))
            {
                this.setSelected(false);
                this.setFocusable(false);
            }
            
            this.setTextSize(style.getIntAttr("font-size", 14));
            
            this.setTextColor(style.getColorOr("font-color", 0xFF000000));
            
            // 0 means no background is set, so a fully transparent color (0x00000000) cannot be
            // applied through this attribute.
            int bgcolor = style.getColorOr("background-color",0);
            if(bgcolor != 0)
            {
               this.setBackgroundColor(bgcolor);  
            }
            
            String visibility = config.getVisibility();
            if(!StringUtils.isEmpty(visibility))
         	{
            	// Only the exact string "false" hides the field, and GONE also removes it from
            	// layout.
            	if(visibility.equals("false"))
            	{
                    this.setVisibility(View.GONE);     
            	}
         	}
            
            String borderType = style.getAttrOr("border-type", "default");
            if(borderType.equalsIgnoreCase("round")){
            	Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap("system/view/TextFieldFrame.png");
            	this.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }else if(borderType.equalsIgnoreCase("rectangle")){
            	Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap("system/view/OfferTextFieldBK.png");
            	this.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }else if(borderType.equalsIgnoreCase("none")){
            	this.setBackgroundDrawable(null);
            }

            int fontStyle = style.getFontStyle();
            if(fontStyle != 0)
            {
                this.setTypeface(null, fontStyle);
            }
            
            this.setSingleLine(true);
            
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Does nothing when inputHistory is null. Otherwise it empties the history, the text and the
     * config label, then calls updateedit to refresh the field.
     */
    public  void   clearText()
    {
    	if(config.inputHistory != null) 
    	{
    	  config.inputHistory.clear();
    	  this.setText("");
    	  
    	  this.updateedit(getContext());
    	  this.config.setLabel("");
    	}
     }
    
    /**
     * A recycled bitmap can no longer be drawn, so call this only once the field is off screen;
     * nulling the icons prevents recycling them twice.
     */
    public void recycleIcons(){
    	if(clearIcon != null && clearIcon.getBitmap() != null){
    		clearIcon.getBitmap().recycle();
    		clearIcon = null;
    	}
    	
    	if(leftIcon != null && leftIcon.getBitmap() != null){
    		leftIcon.getBitmap().recycle();
    		leftIcon = null;
    	}
    }
    
    public List<Integer> getArrayValue() {
        return config.inputHistory;
    }
    
    /**
     * Only the exact value "false" returns false; a missing property returns true.
     */
    public boolean getEditEndState() {
        String endState = config.properties.get("end-state");
        if("false".equals(endState))
        {
        	return false;
        }
        	
        return true;    
    }
    
    public String getNormolText() {
        return this.getText().toString() ;    
    }
    
    /**
     * Posts the end-edit action to this view's queue to run 400 ms later and returns true; returns
     * false when no action is configured.
     */
    public boolean onEndEdited() {
        String onEndEditAction = config.getOnEndEditAction();
        if(onEndEditAction != null && !onEndEditAction.isEmpty())
        {
       	  postDelayed(new ScriptRunnable(this,onEndEditAction),400);
       	  return true;
        }
        return false;
    }
    
    /**
     * encodeMode 2 sets mSafeType to 2, which passes true for secure mode; any other value passes
     * false. getContext() must be an Activity, or the cast throws.
     */
    public void showhandle() {
        int mSafeType = 1;
		if(config.encodeMode != 2)
		{
			mSafeType = 1;
		}
		else
		{
			mSafeType = 2;
		}
		KeyboardInstance.GetInterface((Activity) getContext(), this.getContext())
	 	.eventhandle(this,mSafeType > 1,config.numericType ,handleEvents);	 
    }
}
