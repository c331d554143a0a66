/*
 * Builds a vertical panel with a clickable title bar above a content area laid out from a
 * CollapsibleDivElement, and can draw it with a rounded clip and border. build must run after
 * construction. It adds the title, creates an ItemLayout for the element, wraps it in scroll views
 * as the element's scroll flags ask, then applies the expand, visible and enable attributes. The
 * two scale animations and the content view are shared with the click and animation listeners,
 * which collapse and expand the content when the title bar is tapped.
 */
package unnamed;

import android.graphics.Color;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class CollapsiblePanel extends LinearLayout {

	/**
	 * The title view is told to sit below the view with this id in createTitle.
	 */
	int titleId = 10000;

	int rootId = 10001;

	int spareId = 10001;

	RelativeLayout titleBar;

	TextView titleView;

	View content;
	
	CollapsibleDivElement host;

	/**
	 * Grows the content's height from 0 to full size, pivoting at the top edge so it unrolls
	 * downward; the x scale stays at 1.
	 */
	ScaleAnimation expandAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f,
			1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f);

	/**
	 * Mirror of the expand animation: it shrinks the height from full to 0 toward the top edge.
	 */
	ScaleAnimation collapseAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f);

	/**
	 * Both listeners keep this panel to reach its content and animations.
	 */
	View.OnClickListener clickListener = new PanelClickListener(this);

	Animation.AnimationListener animationListener = new PanelAnimationListener(this);

	public CollapsiblePanel(Context context,CollapsibleDivElement model) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.host = model;
		this.setId(rootId);
		// A LinearLayout skips its own draw pass by default; clearing this flag lets the draw
		// override below run even without a background.
		this.setWillNotDraw(false);
	}

	public void createTitle() {
		titleView = new TextView(getContext());
		titleBar = new RelativeLayout(getContext());
		titleBar.setFocusable(true);
		titleBar.setClickable(true);
		titleView.setText("标题");
		titleView.setTextSize(24);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.BELOW, titleId);

		titleBar.addView(titleView, lp);

		this.addView(titleBar);

		
		
		// Tapping anywhere on the title bar toggles the content.
		titleBar.setOnClickListener(this.clickListener);
		StateListDrawable sld = new StateListDrawable();
		
	}

	public void build() {
		this.createTitle();
		content = new ItemLayout(getContext(),this.host);
		((ItemLayout)content).applyLayout();
		BooleanPair scrollFlags = this.host.getScrollFlags();
		// Each wrap replaces content with its scroll view. With both flags "true", the ScrollView
		// ends outermost, holding the HorizontalScrollView, which holds the ItemLayout, and the
		// click listener animates that outermost view.
		if( scrollFlags.getFirst().equalsIgnoreCase("true")){
			HorizontalScrollView hs = new HorizontalScrollView(this.host.getPage().getHost().getContext());
			hs.addView(content);
			content = hs;
		}
		if( scrollFlags.getSecond().equalsIgnoreCase("true")){
			ScrollView hs = new ScrollView(this.host.getPage().getHost().getContext());
			hs.addView(content);
			content = hs;
		}
		this.addView(content);
		// Runs last because it may hide content, which must already be the final wrapper.
		this.applyVisibility();
	}

	public void applyVisibility(){
		// expand is matched ignoring case, while visible and enable must be exactly "false": with
		// "FALSE" everywhere the content collapses but the panel stays visible and enabled.
		String expand = this.host.getAttribute("expand", "true");
		if( expand.equalsIgnoreCase("false")){
			// Only the content is hidden, so the title bar stays available to expand it again.
			this.content.setVisibility(View.GONE);
		}
		String visible = this.host.getAttribute(AttributeNames.attrVisible, "true");
		if( visible.equals("false")){
			this.setVisibility(View.GONE);
		}
		String enable = this.host.getAttribute(AttributeNames.attrEnable, "true");
		if( enable.equals("false")){
			// These flags apply to this panel only; the title bar keeps its own click listener.
			this.setEnabled(false);
			this.setClickable(false);
			this.setClipChildren(false);
			this.setSelected(false);
			this.setFocusable(false);
			this.setPressed(false);
		}
	}
	
	GradientDrawable background = null;

	Path clipPath = null;
	
	/**
	 * Size seen at the last rounded-border draw; -1 until then.
	 */
	int savedWidth = -1;
	
	int savedHeight = -1;
	
	@Override
	public void draw(Canvas canvas){
		if( canvas != null ){
			StyleAttributes attrs = this.host.getStyleAttributes();
			String type = attrs.getAttrOr("border-type", "none");
			int backgroundColor = attrs.getColorOr("background-color", 0);
			int borderColor = attrs.getColorOr("border-color", 0xffababab);
			int round = attrs.getIntAttr("border-round", 12);
			int borderWidth=attrs.getIntAttr("border-width", 1);
		
			try{
				if( this.host != null	&& type.equalsIgnoreCase("round")){
						// The rectangle is offset by the scroll position because the canvas is
						// translated by it, so the clip matches the visible area. Clipping before
						// super.draw keeps the children inside the corners, for example on a
						// 12-pixel radius with the default.
						clipPath = new Path();
						clipPath.addRoundRect(new RectF(this.getScrollX(), this.getScrollY(), this
								.getScrollX()
								+ this.getWidth(), this.getScrollY()
								+ this.getHeight()), round, round, Path.Direction.CW);
						canvas.clipPath(clipPath);
				}
				super.draw(canvas);	
				
				
				// The border is stroked after the children so they can't cover it. The fill is
				// transparent, so only a borderWidth line (default 1) in borderColor (default
				// 0xffababab) is added.
				if( attrs != null && !StringUtils.isEmpty(type) && type.equalsIgnoreCase("round") ){
					savedWidth = this.getWidth();
					savedHeight = this.getHeight();
					background = new GradientDrawable();
					background.setDither(true);
					background.setColor(Color.TRANSPARENT);
					background.setStroke(borderWidth, borderColor);
					background.setGradientType(GradientDrawable.RECTANGLE);
					background.setCornerRadius(round);
					background.setBounds(new Rect(this.getScrollX(), this.getScrollY(), this
							.getScrollX()
							+ this.getWidth(), this.getScrollY()
							+ this.getHeight()));
					background.draw(canvas);
				}
			}catch(Exception e){
				// A failure in clipping or drawing is printed, and the rest of this pass is
				// skipped.
				e.printStackTrace();
			}
			
		}		
	}

	
}
