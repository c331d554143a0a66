package com.lanvelix.MapTag.SysTag.ProTag;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.FlowLayoutRunnable;
import unnamed.FlowScroller;
import unnamed.FlowSettleRunnable;

/**
 * Horizontal gallery of the adapter's items side by side, the item at the centre selected.
 * Dragging moves the items (trackMotionScroll), a fling runs on FlowScroller, and when the
 * movement ends the nearest item is scrolled to the centre and reported as selected.
 */
public class CoverFlow extends CoverAbsSpinner implements GestureDetector.OnGestureListener {
	private FlowScroller flingRunnable = new FlowScroller(this);
	private GestureDetector gestureDetector;
	/** Horizontal position of the first item's left edge relative to the view. */
	private int scrollX = 0;
	private int animationDuration = 400;
	private boolean flingStopRequested = false;
	private boolean selectionSuppressed = false;
	private int downTouchPosition = -1;

	public CoverFlow(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAnimationDuration(int duration) {
		animationDuration = duration;
	}

	private int itemWidth() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		return width > 0 ? width / 3 : 1;
	}

	/** Lays every item out side by side; the selected one first sits in the centre. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null) {
			return;
		}
		int width = itemWidth();
		if (dataChanged) {
			for (int i = 0; i < getChildCount(); i++) {
				recycler.addScrapView(firstPosition + i, getChildAt(i));
			}
			detachAllViewsFromParent();
			for (int i = 0; i < itemCount; i++) {
				View child = adapter.getView(i, recycler.getScrapView(i), this);
				addViewInLayout(child, i, generateDefaultLayoutParams(), true);
			}
			recycler.clearScrapViews();
			firstPosition = 0;
			scrollX = getWidth() / 2 - width / 2 - Math.max(selectedPosition, 0) * width;
			dataChanged = false;
			selectionSuppressed = true;
			post(new FlowSettleRunnable(this));
		}
		int height = b - t - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int left = scrollX + i * width;
			child.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
		}
	}

	/** Moves the items by deltaX px, no further than the first or last item reaching the centre. */
	public void trackMotionScroll(int deltaX) {
		if (getChildCount() == 0) {
			return;
		}
		int width = itemWidth();
		int center = getWidth() / 2 - width / 2;
		int newScroll = scrollX + deltaX;
		newScroll = Math.min(newScroll, center);
		newScroll = Math.max(newScroll, center - (itemCount - 1) * width);
		int move = newScroll - scrollX;
		scrollX = newScroll;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(move);
		}
		int position = Math.round((center - scrollX) / (float) width);
		if (position != selectedPosition) {
			selectedPosition = position;
			if (!selectionSuppressed) {
				selectionChanged();
			}
		}
		invalidate();
	}

	/** Scrolls the selected item to the centre. */
	private void scrollIntoSlots() {
		int center = getWidth() / 2 - itemWidth() / 2;
		int target = center - selectedPosition * itemWidth();
		if (target != scrollX) {
			flingRunnable.startScroll(target - scrollX);
		} else {
			selectionChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (FlowScroller.getScroller(flingRunnable).isFinished()) {
				scrollIntoSlots();
			}
		}
		return handled;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		flingRunnable.stop(false);
		downTouchPosition = firstPosition + Math.max(0, (int) ((e.getX() - scrollX) / itemWidth()));
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/** A tap on an item reports it to the click listener. */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (downTouchPosition >= 0 && downTouchPosition < itemCount && onItemClickListener != null) {
			onItemClickListener.onItemClick(this, getChildAt(downTouchPosition - firstPosition), downTouchPosition,
					adapter.getItemId(downTouchPosition));
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		getParent().requestDisallowInterceptTouchEvent(true);
		trackMotionScroll((int) -distanceX);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		flingRunnable.fling((int) -velocityX);
		return true;
	}

	public static void performLayoutUpdate(CoverFlow flow) {
		flow.requestLayout();
	}

	/** The movement ended: the nearest item goes to the centre. */
	public static void onScrollFinished(CoverFlow flow) {
		flow.scrollIntoSlots();
	}

	public static int getAnimationDuration(CoverFlow flow) {
		return flow.animationDuration;
	}

	public static void setFlingStopRequested(CoverFlow flow, boolean requested) {
		flow.flingStopRequested = requested;
	}

	public static boolean isFlingStopRequested(CoverFlow flow) {
		return flow.flingStopRequested;
	}

	public static void setSelectionSuppressed(CoverFlow flow, boolean suppressed) {
		flow.selectionSuppressed = suppressed;
	}

	public static void setDownTouchPosition(CoverFlow flow, int position) {
		flow.downTouchPosition = position;
	}

	/** Lays the items out again on the next frame. */
	public void postLayoutUpdate() {
		post(new FlowLayoutRunnable(this));
	}
}
