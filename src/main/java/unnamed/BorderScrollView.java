/*
 * Hosts one list, built from a vertical panel model's children, inside a ScrollView that sizes
 * itself from the model. When the model's style sets border-type "round", draw and onDraw clip to
 * a rounded rectangle and draw stroke a rounded border on top. Both draw methods re-read the style
 * attributes on every pass. build must run before appendItems or setItems, because only build
 * creates the list they call into.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class BorderScrollView extends ScrollView{
	/**
	 * Null until build runs, so appendItems and setItems throw a NullPointerException if called
	 * earlier.
	 */
	ListContainer  list;
	
	VerticalPanel model;
	GradientDrawable borderDrawable = null;
	Path clipPath = null;
	int lastWidth = -1;
	int lastHeight = -1;
	
	public BorderScrollView(Context context, VerticalPanel model){
		super(context);
		this.setClickable(false);
		this.setFocusable(false);
		this.model = model;
	}
	
	public void applyBackground(){
	    // Transparent is both the default and the skip value, so a missing or fully transparent
	    // color leaves the current background as it is.
	    int bgColor = this.model.getStyleAttributes().getColorOr("background-color", Color.TRANSPARENT);
		if(bgColor != Color.TRANSPARENT){
			this.setBackgroundColor(bgColor);
		}
	}
	
	public void appendItems(ArrayList<Component> models){
		list.onAddChildren(models);
	}
	public void applyLayout(){
		// Any existing params must be FrameLayout.LayoutParams or this cast throws; with none set,
		// new ones are made from the model's width and height.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
		if(params == null){
			params = new FrameLayout.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight());
		}else{
			params.width = model.getLayoutWidth();
	        params.height = model.getLayoutHeight();
		}
		setLayoutParams(params);
	}
	
	public void setItems(ArrayList<Component> models){
		list.onSetChildren(models);
	}
	
	/**
	 * Applies the model's background through its background helper before building. The list
	 * shares the model's child objects and is forced not enabled and not pressable. type defaults
	 * to "vertical".
	 */
	public void build(){
		applyBackground();
    	applyLayout();
    	// Runs after the plain color and the layout, so whatever the model's background helper
    	// applies comes last.
    	this.applyModelBackground();
    	
		list = new ListContainer();
		list.setPage(model.getPage());
		list.getChildren().addAll(model.getChildren());
		String type = model.getAttribute(AttributeNames.attrType, "vertical");
		list.properties.put(AttributeNames.attrType, type);
		list.properties.put(AttributeNames.attrEnable, "false");
		list.properties.put(AttributeNames.attrPressable, "false");
		// Full width and wrapped height let the list grow taller than the scroll view, which is
		// what makes it scroll.
		list.setSize(FrameLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		list.setOwnerName(type);
		list.applyFullWidth();
		this.addView(list.getView());
	}
    
    public void applyModelBackground(){
    	model.getBackgroundHelper().applyBackground(this.model);
    }
	
	@Override
	public void draw(Canvas canvas) {
		if(canvas != null){
			try{
				StyleAttributes attrs = model.getStyleAttributes();
	            String borderType = attrs.getAttrOr("border-type", "none");
	            attrs.getColorOr("background-color", Color.TRANSPARENT);
	            int borderColor = attrs.getColorOr("border-color", 0xFFABABAB);
	            // Defaults when the style omits them: radius 12, stroke width 1, grey border
	            // color.
	            int roundCorner = attrs.getIntAttr("border-round", 12);
	            int borderWidth = attrs.getIntAttr("border-width", 1);
	            
	            if(this.model != null && borderType.equalsIgnoreCase("round")){
	        		clipPath = new Path();
	        		// The rect is offset by the scroll position so the clip follows the visible
	        		// window and not the top of the content: scrolled 300 down with height 500
	        		// gives a clip from y 300 to 800.
	        		clipPath.addRoundRect(new RectF(this.getScrollX(), this.getScrollY(), this.getScrollX()+this.getWidth(), this.getScrollY()+this.getHeight()), roundCorner, roundCorner, Path.Direction.CW);
	        		canvas.clipPath(clipPath);
	        	}
	    		// Drawn after the clip is set, so the background and children are cut to the
	    		// rounded shape.
	    		super.draw(canvas);
	    		
	    		// The border is drawn after the content, so the stroke lies over the children at
	    		// the corners.
	    		if( attrs != null && !StringUtils.isEmpty(borderType) && borderType.equalsIgnoreCase("round") ) {
				   lastWidth = this.getWidth();
				   lastHeight = this.getHeight();
				   borderDrawable = new GradientDrawable();
				   borderDrawable.setDither(true);
				   // A transparent fill means only the stroke shows; the content under it stays
				   // visible.
				   borderDrawable.setColor(Color.TRANSPARENT);
				   borderDrawable.setStroke(borderWidth, borderColor);
				   
				   borderDrawable.setGradientType(GradientDrawable.RECTANGLE);
				   borderDrawable.setCornerRadius(roundCorner);
				   borderDrawable.setBounds(new Rect(this.getScrollX(), this.getScrollY(), 
		   				   						this.getScrollX()+this.getWidth(), this.getScrollY()+this.getHeight()));
				   borderDrawable.draw(canvas);
	            }
			}catch(Exception ex){
				// An exception is printed and the rest of this frame's drawing, including the
				// border, is skipped.
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas){
		if(canvas != null){
			try{
				// save and the matching restore keep the rounded clip from staying on the canvas
				// after this method.
				canvas.save();
				StyleAttributes attrs = model.getStyleAttributes();
	            String borderType = attrs.getAttrOr("border-type", "none");
	            attrs.getColorOr("background-color", Color.TRANSPARENT);
	            attrs.getColorOr("border-color", 0xFFABABAB);
	            int roundCorner = attrs.getIntAttr("border-round", 12);
	            attrs.getIntAttr("border-width", 1);
	            
	            if(this.model != null && borderType.equalsIgnoreCase("round")){
	        		clipPath = new Path();
	        		clipPath.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), roundCorner, roundCorner, Path.Direction.CW);
	        		canvas.clipPath(clipPath);
	        	}
	    		super.onDraw(canvas);
	    		canvas.restore();
			}catch(Exception ex){
				
			}
		}
	}
}
