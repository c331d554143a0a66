/*
 * Horizontal scroll view that shows a MarqueeComponent's children one at a time, sliding each one
 * from the right edge out to the left. update and addItems reset the index and call showNext,
 * which puts the next child in the container and starts a slide. MarqueeAnimationListener calls
 * showNext again when the slide ends, so the items cycle. startRefresh runs a RefreshTask thread
 * that reloads the model from its update URL.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MarqueeView extends HorizontalScrollView {

	/**
	 * update sets this to the marquee's own measured width and uses it as the container's left
	 * padding, so each item starts just past the right edge.
	 */
	int leftPadding = 0;
	int scrollStep = 1;

	Animation.AnimationListener animationListener = new MarqueeAnimationListener(
			this);

	RefreshTask refreshTask;
	MarqueeComponent model;
	LinearLayout container;
	OnClickListener clickListener = new MarqueeClickListener(this);

	public MarqueeView(Context context, MarqueeComponent m) {
		super(context);
		model = m;
		setScrollbarFadingEnabled(true);
		this.setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(getContext());
		container.setOnClickListener(clickListener);
		addView(container);
	}

	public Animation createSlideAnimation(float durationFactor) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		anim.setFillAfter(false);
		anim.setFillBefore(false);
		anim.setInterpolator(new LinearInterpolator());

		// 20 ms per unit of durationFactor; showNext passes the slide distance in pixels.
		anim.setDuration((int) (20.0f * durationFactor));
		anim.setAnimationListener(animationListener);
		return anim;
	}

	int selectedIndex;
	int itemCount;

	public void update() {

		selectedIndex = -1;
		itemCount = model.getChildren().size();
		updateLayoutParams();
		applyBackground();
		for (Component c : model.getChildren()) {
			c.applyFullWidth();
		}
		View child = this;
		measureChild(
				child,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Measured with an unspecified width, this view's own width becomes the padding that
		// pushes items off to the right.
		leftPadding = child.getMeasuredWidth();
		container.setPadding(leftPadding, 0, 0, 0);

		showNext();

		startRefresh();
	}

	protected void measureChild(View child, int parentWidthMeasureSpec) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
			child.setLayoutParams(p);
		}

		// A 0 UNSPECIFIED parent spec with no padding lets the child report its natural width. A
		// positive layout height is applied exactly; WRAP_CONTENT and MATCH_PARENT, both negative,
		// leave the height unspecified.
		int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void prepareItem(Component item) {
		View aView = item.getView();
		if (aView == null) {
			item.applyFullWidth();
		}
	}

	public void addItems(ArrayList<Component> items) {
		// The running slide is cleared before the model changes; addItems then resets the index,
		// so display restarts at the first item.
		container.clearAnimation();

		for (Component item : items) {
			model.addChild(item);
			prepareItem(item);
		}

		selectedIndex = -1;
		itemCount = model.getChildren().size();
		showNext();
	}

	public void updateLayoutParams() {
		LayoutParams p = (LayoutParams) getLayoutParams();
		if (p == null) {
			p = new LayoutParams(model.getLayoutWidth(), model.getLayoutHeight());
		} else {
			p.width = model.getLayoutWidth();
			p.height = model.getLayoutHeight();
		}

		setLayoutParams(p);
	}

	public void replaceItems(ArrayList<Component> items) {
		container.clearAnimation();

		model.getChildren().clear();
		addItems(items);
	}

	public void applyBackground() {
		StyleAttributes style = model
				.getStyleAttributes();
		int bgColor = style.getColorOr("background-color", 0);
		String border = style.getAttrOr("border-type", "none");

		// The color is applied only when border-type is missing or "none" in any case, and the
		// color is non-zero.
		if (border.equalsIgnoreCase("none") && bgColor != 0) {
			setBackgroundColor(bgColor);
		}
	}

	public void showNext() {
		
		if (itemCount <= 0)
			return;

		// The index wraps modulo itemCount: with 3 items it runs -1, 0, 1, 2, 0.
		selectedIndex = (selectedIndex + 1) % itemCount;
		container.removeAllViews();
		model.getChild(selectedIndex).applyFullWidth();
		View currentItem = model.getChild(selectedIndex).getView();
		measureChild(
				currentItem,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = currentItem.getMeasuredWidth();
		// For example, leftPadding 300 and item width 200 give a distance of 500: a 10,000 ms
		// slide that moves the container its full width to the left.
		int slideDistance = leftPadding + width;

		container.addView(currentItem);
		Animation anim = createSlideAnimation(slideDistance);
		container.startAnimation(anim);
	}

	public void startRefresh() {
		if (model != null) {
			// Each call starts a new thread with a new task and replaces refreshTask, so
			// stopRefresh reaches only the latest task.
			refreshTask = new RefreshTask(this, model.getUpdateInterval());
			Thread t = new Thread(refreshTask);
			t.start();
		}
	}

	public void stopRefresh() {
		if (refreshTask != null)
			refreshTask.stop();
	}

	public boolean onTouchEvent(MotionEvent e) {
				// super.onTouchEvent is never called, so the scroll view's own touch scrolling is
				// bypassed. Every child gets the event, and it is always consumed.
				for (int i = 0; i < this.getChildCount(); i++) {
					View v = this.getChildAt(i);
					v.dispatchTouchEvent(e);
				}
				return true;
	}
}
