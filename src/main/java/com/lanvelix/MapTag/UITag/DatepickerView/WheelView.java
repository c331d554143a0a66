package com.lanvelix.MapTag.UITag.DatepickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;

import unnamed.OnWheelChangedListener;
import unnamed.WheelAdapter;
import unnamed.WheelGestureListener;
import unnamed.WheelScrollHandler;

/**
 * Vertical wheel picker: the adapter's items in a column, the current one in the middle between
 * two lines and followed by the label. Dragging scrolls the items (WheelGestureListener), a fling
 * runs on the scroller (WheelScrollHandler), and on release the wheel settles on the nearest item.
 * A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {
	/** Items shown at once. */
	private static final int VISIBLE_ITEMS = 5;
	/** Duration of the settling scroll, in ms. */
	private static final int SCROLLING_DURATION = 400;
	/** Message of a fling, which ends by settling (WheelScrollHandler). */
	private static final int MESSAGE_SCROLL = 0;
	/** Message of the settling scroll. */
	private static final int MESSAGE_JUSTIFY = 1;

	/** Font size of the items in px; 0 takes 24. */
	public int textSize = 0;
	public boolean cyclic = false;

	private WheelAdapter adapter = null;
	private int currentItem = 0;
	private String label = "";
	private int itemHeight = 0;
	private Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA });
	private GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA });

	private boolean scrollingPerformed;
	private int scrollingOffset;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private Handler animationHandler;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, (Interpolator) null);
		animationHandler = new WheelScrollHandler(this);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index out of range wraps around on a cyclic wheel and is ignored otherwise. The changing
	 * listeners hear of every change.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/** Ends a scroll: the offset is dropped and the wheel rests on the current item. */
	public void finishScrolling() {
		scrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	private int itemHeight() {
		if (itemHeight == 0) {
			itemHeight = (textSize > 0 ? textSize : 24) * 2;
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemsPaint.setTextSize(textSize > 0 ? textSize : 24);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			int maxLength = adapter == null ? 2 : Math.max(adapter.getMaxTextLength(), 2);
			width = (int) (itemsPaint.measureText("0") * maxLength + itemsPaint.measureText(label)) + getPaddingLeft() + getPaddingRight() + 20;
		}
		int height = itemHeight() * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		itemsPaint.setTextSize(textSize > 0 ? textSize : 24);
		int count = adapter.getItemsCount();
		int height = itemHeight();
		int center = getHeight() / 2;
		Paint.FontMetrics metrics = itemsPaint.getFontMetrics();
		float baseline = -(metrics.ascent + metrics.descent) / 2;
		for (int i = -(VISIBLE_ITEMS / 2 + 1); i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (i == 0 && !scrollingPerformed) {
				text = text + label;
			}
			itemsPaint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
			float x = (getWidth() - itemsPaint.measureText(text)) / 2;
			canvas.drawText(text, x, center + i * height + scrollingOffset + baseline, itemsPaint);
		}
		itemsPaint.setColor(0xFF4A90E2);
		canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, itemsPaint);
		canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, itemsPaint);
		topShadow.setBounds(0, 0, getWidth(), getHeight() / VISIBLE_ITEMS);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - getHeight() / VISIBLE_ITEMS, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify(this);
		}
		return true;
	}

	/**
	 * Moves the items by delta px; each whole item passed changes the current item, which stops
	 * at the ends of a wheel that is not cyclic.
	 */
	public static void doScroll(WheelView wheel, int delta) {
		wheel.scrollingOffset += delta;
		int height = wheel.itemHeight();
		int steps = wheel.scrollingOffset / height;
		int position = wheel.currentItem - steps;
		int count = wheel.adapter.getItemsCount();
		if (wheel.cyclic && count > 0) {
			position = ((position % count) + count) % count;
		} else if (position < 0) {
			steps = wheel.currentItem;
			position = 0;
		} else if (position >= count) {
			steps = wheel.currentItem - count + 1;
			position = count - 1;
		}
		int offset = wheel.scrollingOffset;
		if (position != wheel.currentItem) {
			wheel.setCurrentItem(position);
		}
		wheel.scrollingOffset = offset - steps * height;
		if (wheel.scrollingOffset > wheel.getHeight() && wheel.getHeight() > 0) {
			wheel.scrollingOffset = wheel.scrollingOffset % wheel.getHeight() + wheel.getHeight();
		}
		wheel.invalidate();
	}

	/**
	 * Settles on the nearest item: an offset past half an item moves on to the next one (when
	 * there is one), then the rest is scrolled away.
	 */
	public static void justify(WheelView wheel) {
		if (wheel.adapter == null) {
			return;
		}
		wheel.lastScrollY = 0;
		int offset = wheel.scrollingOffset;
		int height = wheel.itemHeight();
		boolean canMove = offset > 0 ? wheel.currentItem > 0 : wheel.currentItem < wheel.adapter.getItemsCount() - 1;
		if ((wheel.cyclic || canMove) && Math.abs(offset) > height / 2f) {
			if (offset < 0) {
				offset += height;
			} else {
				offset -= height;
			}
		}
		if (Math.abs(offset) > 1) {
			wheel.scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(wheel, MESSAGE_JUSTIFY);
		} else {
			wheel.finishScrolling();
		}
	}

	public static Scroller getScroller(WheelView wheel) {
		return wheel.scroller;
	}

	public static int getLastScrollY(WheelView wheel) {
		return wheel.lastScrollY;
	}

	public static void setLastScrollY(WheelView wheel, int y) {
		wheel.lastScrollY = y;
	}

	public static int getItemHeight(WheelView wheel) {
		return wheel.itemHeight();
	}

	public static Handler getAnimationHandler(WheelView wheel) {
		return wheel.animationHandler;
	}

	public static boolean isScrollingPerformed(WheelView wheel) {
		return wheel.scrollingPerformed;
	}

	public static void clearMessages(WheelView wheel) {
		wheel.animationHandler.removeMessages(MESSAGE_SCROLL);
		wheel.animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	public static void startScrolling(WheelView wheel) {
		wheel.scrollingPerformed = true;
	}

	public static int getCurrentIndex(WheelView wheel) {
		return wheel.currentItem;
	}

	public static int getScrollingOffset(WheelView wheel) {
		return wheel.scrollingOffset;
	}

	public static WheelAdapter getAdapter(WheelView wheel) {
		return wheel.adapter;
	}

	/** Replaces any pending scroll message with message. */
	public static void setNextMessage(WheelView wheel, int message) {
		clearMessages(wheel);
		wheel.animationHandler.sendEmptyMessage(message);
	}
}
