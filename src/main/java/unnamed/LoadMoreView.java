/*
 * Footer control for paged content with three states: a "more" label, a spinner with loading text,
 * or an all-loaded label. A click in the more state switches to loading and calls the
 * OnLoadMoreListener. The owner later calls setLoading to move back to the more state or on to
 * all-loaded. refresh applies the PagingDiv's style, size, click handling and background. draw
 * clips the view to rounded corners and strokes a matching border when border-type asks for it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadMoreView extends RelativeLayout implements ItemSource{
    public PagingDiv config;
    /**
     * 0 shows the more label, 1 the loading row and 2 the all-loaded label. Only setState writes
     * it.
     */
    private int state = 0;
    ProgressBar progressBar;
    TextView moreText;
    TextView loadingText;
    private LinearLayout loadingLayout;
    private OnLoadMoreListener listener;
    /**
     * setState reads these labels, so a change after construction shows at the next state change.
     * initViews sets the first more and loading texts.
     */
    public String moreLabel = " 查看更多 ";
    public String loadingLabel = " 加载中...";
    public String loadedLabel = " 加载完了 ";
    /**
     * Built on the first draw that needs a border. Its stroke and corners are fixed at that point;
     * later draws only update its bounds.
     */
    GradientDrawable roundBackground = null;
    /**
     * Reused across draws while the view keeps its size. lastWidth and lastHeight record the size
     * the path was created for.
     */
    Path clipPath = null;
    int lastWidth = -1;
    int lastHeight = -1;
    public LoadMoreView(Context context, PagingDiv config) {
        super(context);
        this.config = config;
        initViews(context);
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        loadingLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
        loadingLayout.setLayoutParams(layoutParams);
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        loadingLayout.setGravity(Gravity.CENTER);
        // The spinner is 7% of screen width on both sides, for example 75 pixels on a
        // 1080-pixel-wide screen.
        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int)(ScreenConfig.screenWidth * 0.07),
                (int)(ScreenConfig.screenWidth * 0.07));
        progressBar.setLayoutParams(params);
        loadingLayout.addView(progressBar);
        // Starts hidden so the view opens in state 0, with only the more label showing.
        loadingLayout.setVisibility(View.GONE);

        loadingText = new TextView(context);
        loadingText.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingText.setBackgroundColor(Color.TRANSPARENT);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setText(loadingLabel);
        loadingLayout.addView(loadingText);

        moreText = new TextView(context);
        moreText.setText(moreLabel);
        moreText.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreText.setBackgroundColor(Color.TRANSPARENT);
        moreText.setGravity(Gravity.CENTER);

        // Both children sit in the RelativeLayout, and each setState case leaves one of them
        // visible.
        addView(loadingLayout);
        addView(moreText);
    }

    /**
     * A value other than 0, 1 or 2 changes no visibility but is still stored as the state.
     */
    private void setState(int newState) {
        switch (newState) {
            case 0:
                moreText.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                moreText.setText(moreLabel);
                break;
            case 1:
                loadingLayout.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(loadingLabel);
                break;
            case 2:
                loadingLayout.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(loadedLabel);
        }
        state = newState;
    }
    /**
     * Acts only in state 0, so clicks while loading or after all items have loaded are ignored.
     * The loading row is shown before the listener is called.
     */
    final void onMoreClicked() {
        if (listener != null && state == 0) {
            setState(1);
            listener.onLoadMore();
        }
    }
    public void applyStyle() {
        StyleAttributes sa = config.getStyleAttributes();
        // text-align is read as "horizontal,vertical", and GravityApplier is given center as the
        // default for each axis.
        String alignment = config.getStyleAttributes().getAttrOr("text-align", "center,center");
		GravityApplier applier = new GravityApplier();
		applier.applyAlignment(alignment, "center", "center");
		String halign = applier.getHorizontal();
		String valign = applier.getVertical();
		
		// Unrecognised horizontal values centre horizontally. The vertical block below does the
		// same for values other than top and bottom.
		int horizontalGravity = Gravity.NO_GRAVITY;
		if (halign.equalsIgnoreCase("left")) {
			horizontalGravity = Gravity.LEFT;
		} else if (halign.equalsIgnoreCase("right")) {
			horizontalGravity = Gravity.RIGHT;
		} else {
			// 默认居中
			horizontalGravity = Gravity.CENTER_HORIZONTAL;
		}
		int verticalGravity = Gravity.NO_GRAVITY;
		if (valign.equalsIgnoreCase("top")) {
			verticalGravity = Gravity.TOP;
		} else if (valign.equalsIgnoreCase("bottom")) {
			verticalGravity = Gravity.BOTTOM;
		} else {
			// 默认居中
			verticalGravity = Gravity.CENTER_VERTICAL;
		}
		if (horizontalGravity != Gravity.NO_GRAVITY || verticalGravity != Gravity.NO_GRAVITY) {
			setGravity(horizontalGravity | verticalGravity);
		}

        int textSize = sa.getIntAttr("font-size", 14);
        moreText.setTextSize(textSize);
        // The loading text is two units smaller than the more label; the default size 14 gives 12.
        loadingText.setTextSize(textSize - 2);
        int textColor = sa.getColorOr("font-color", Color.BLACK);
        moreText.setTextColor(textColor);
        loadingText.setTextColor(textColor);
        int color = sa.getColorOr("background-color", Color.TRANSPARENT);
        // A transparent color leaves the current background as it is instead of clearing it.
        if (color != Color.TRANSPARENT) {
            setBackgroundColor(color);
        }
        int tStyle = sa.getFontStyle();
        if(tStyle != Typeface.NORMAL) {
        	moreText.setTypeface(null,tStyle);
        	loadingText.setTypeface(null,tStyle);
        }
        // 可见性
        String value = config.getVisibility();
        // This can only hide the view; a true value leaves the current visibility unchanged.
        if (StringUtils.isEmpty(value) || "false".equalsIgnoreCase(value)) {
            setVisibility(View.GONE);
        }
        // Enable
        value = config.getEnabledState();
        // This can only disable the view; a non-false value leaves the enabled flag as it is.
        if (StringUtils.isEmpty(value) || "false".equalsIgnoreCase(value)) {
            setEnabled(false);
        }
    }
    public void setTextColor(int color){
    	moreText.setTextColor(color);
    	loadingText.setTextColor(color);
    	
    }
    public void setListener(OnLoadMoreListener loadMoreListener) {
        listener = loadMoreListener;
    }

    /**
     * Called when a load finishes. true shows the all-loaded label and blocks further loads; false
     * returns to the clickable more state.
     */
    public void setLoading(boolean isLoadedAll) {
        if (isLoadedAll) {
            setState(2);
        } else {
            setState(0);
        }
    }

    public void updateLayoutParams() {
        // Existing params must be RelativeLayout.LayoutParams or absent, or this cast throws
        // ClassCastException.
        LayoutParams lp = (LayoutParams)getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(config.getLayoutWidth(), config.getLayoutHeight());
        } else {
            lp.width = config.getLayoutWidth();
            lp.height = config.getLayoutHeight();
        }
        
        setLayoutParams(lp);
    }
    public void refresh() {
        applyStyle();
        
        updateLayoutParams();
        // An empty or non-false enabled state installs the click listener. Only an explicit
        // "false" makes the view unclickable and unfocusable.
        if (StringUtils.isEmpty(config.getEnabledState()) || !"false".equalsIgnoreCase(config.getEnabledState())) {
            setOnClickListener(new LoadMoreViewClickListener(this));
        } else {
            setFocusable(false);
            setSelected(false);
            setFocusableInTouchMode(false);
            setClickable(false);
        }
        
        // The config's background is applied through its helper after style and layout are in
        // place.
        trackExposure();
    }
    
    public void trackExposure() {
        config.getBackgroundHelper().applyBackground(config);
    }

    /**
     * Overriding draw rather than onDraw lets the clip set here cover the background and children
     * drawn by super.draw. Exceptions are printed, not rethrown.
     */
    public void draw(Canvas canvas){
    	try {
    		if (canvas != null) {
    			// 0: all corners round, 1: bottom corners round, 2: top corners round
    			int roundMode = 0;
		        StyleAttributes sa = config.getStyleAttributes();
		        String type = sa.getAttrOr("border-type", "none");
		        int backgroundColor = sa.getColorOr("background-color", Color.TRANSPARENT);
		        int borderColor = sa.getColorOr("border-color", 0xFFABABAB);
		        int inRadius = sa.getIntAttr("border-round", 12);
		        int borderWidth = sa.getIntAttr("border-width", 1);
		        
		        int screenWidth = ScreenConfig.screenWidth;
				// Scales the radius with screen width. With the default 12 on a 1080-pixel screen,
				// 1080 >> 7 is 8, 12 * 8 is 96, and 96 >> 2 gives 24 pixels.
				inRadius = inRadius * (screenWidth >> 7) >> 2;
		        if(config !=null){
		        	if(type.equalsIgnoreCase("round")){
		        		// A new Path is made only when the view's size differs from the size the
		        		// path was built for.
		        		if (clipPath == null || lastWidth != getWidth() || lastHeight != getHeight()) {
		        			lastWidth = getWidth();
		        			lastHeight = getHeight();
		        			clipPath = new Path();
		        		}
		        		canvas.drawColor(Color.TRANSPARENT);
		        		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), inRadius, inRadius, Direction.CW);
		        		canvas.clipPath(clipPath);
		        	}else if(type.equalsIgnoreCase("rectround")){
		        		if (clipPath == null || lastWidth != getWidth() || lastHeight != getHeight()) {
		        			lastWidth = getWidth();
		        			lastHeight = getHeight();
		        			clipPath = new Path();
		        		}
		        		canvas.drawColor(Color.TRANSPARENT);
		        		// Radii are x,y pairs for top-left, top-right, bottom-right and
		        		// bottom-left. So rectround rounds only the bottom corners, and roundrect
		        		// below rounds only the top ones.
		        		float[] outR = new float[]{0,0,0, 0, inRadius, inRadius,inRadius, inRadius };
		                clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), outR, Direction.CW);
		        		canvas.clipPath(clipPath);
		        		roundMode = 1;
		        	}else if(type.equalsIgnoreCase("roundrect")){
		        		if (clipPath == null || lastWidth != getWidth() || lastHeight != getHeight()) {
		        			lastWidth = getWidth();
		        			lastHeight = getHeight();
		        			clipPath = new Path();
		        		}
		        		canvas.drawColor(Color.TRANSPARENT);
		        		float[] outR = new float[]{inRadius, inRadius,inRadius, inRadius , 0,0,0, 0 };
		                clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), outR, Direction.CW);
		        		canvas.clipPath(clipPath);
		        		roundMode = 2;
		        	}
		        }
		        super.draw(canvas);
		        // The border is stroked after super.draw so it lies over the background and
		        // children. "none" or an unknown border-type draws no border.
		        if(sa!=null && !StringUtils.isEmpty(type) && (roundMode > 0 || type.equalsIgnoreCase("round"))){
		        	// round gets a single corner radius; rectround and roundrect get the same
		        	// per-corner radii as their clip paths.
		        	if (roundBackground == null) {
		        	    lastWidth = getWidth();
		        	    lastHeight = getHeight();
		                roundBackground = new GradientDrawable();
		                roundBackground.setDither(false);
		                roundBackground.setColor(Color.TRANSPARENT);
		                roundBackground.setFilterBitmap(false);
		                roundBackground.setStroke(borderWidth, borderColor);
		                roundBackground.setGradientType(GradientDrawable.RECTANGLE);
		                if (roundMode == 0) {
			                roundBackground.setCornerRadius(inRadius);
		                } else if (roundMode == 1) {
		                	float[] outR = new float[]{0,0,0, 0, inRadius, inRadius,inRadius, inRadius };
		                    roundBackground.setCornerRadii(outR);
		                } else if (roundMode == 2) {
		                	float[] outR = new float[]{inRadius, inRadius,inRadius, inRadius , 0,0,0, 0 };
		                    roundBackground.setCornerRadii(outR);
		                }
		        	}
		        	roundBackground.setBounds(new Rect(0, 0, getWidth(), getHeight()));
		        	roundBackground.draw(canvas);
		        }
    		}
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}   
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is refused only for an explicit "false"; an empty state intercepts as
        // usual.
        if (!StringUtils.isEmpty(config.getEnabledState()) && "false".equalsIgnoreCase(config.getEnabledState())) {
            return false;
        } else {
        	return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Any state that isEnabledValue rejects drops the touch, so the click listener never
        // fires. When enabled, the event counts as handled whatever super returns.
        if(!StringUtils.isEnabledValue(config.getEnabledState())) {
            result = false;
        } else {
            config.getBackgroundHelper().dispatchTouch(config, this, event);
            super.onTouchEvent(event);
            result = true;
        }
        return result;
    }
}
