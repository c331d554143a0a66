/*
 * Displays the children of a PictureSwitchElement as pages of a ViewFlipper and paints indicator
 * dots along its bottom, with the displayed page's dot in a different colour. The constructor
 * builds the flipper and gesture detector; setupViews must follow to add the child views, read the
 * dot sizes and start auto-scrolling. Touches pass to the GestureDetector: a fling moves one page
 * and a single tap clicks the shown child. pause, resume and destroy govern the PollingThread
 * behind automatic flips.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

public class PageIndicatorLayout extends LinearLayout implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	int currentPage = 0;
	int pageCount = 0;

	PictureSwitchElement model;
	ViewFlipper flipper;

	int pendingPage = 0;

	int radius = 8;
	int radiusGap = 15;
	int dotWidth = 18;

	int scrollState = 0;

	GestureDetector gestureDetector;

	PollingThread scroller;
	Thread scrollThread;
	/**
	 * Starts true, so resume has no effect until pause has run.
	 */
	boolean resumed = true;

	Paint paint = new Paint();
	Rect drawRect = new Rect();

	AnimationHelper animations;

	public PageIndicatorLayout(Context context, PictureSwitchElement model) {
		super(context);
		this.model = model;
		pageCount = model.getChildren().size();
		// Being clickable makes the view's own onTouchEvent claim ACTION_DOWN even though this
		// listener returns false, so later move and up events still reach the detector.
		setClickable(true);
		setLongClickable(true);
		setOrientation(LinearLayout.VERTICAL);

		animations = new AnimationHelper();

		flipper = new ViewFlipper(context);
		flipper.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.gestureDetector = new GestureDetector(this);
		this.setLayoutParams(new LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
		this.setOnTouchListener(this);
		// ViewGroups skip their own drawing by default, which would bypass the draw override
		// below.
		setWillNotDraw(false);
	}

	public void applyBackgroundColor() {
		int bgColor = model.getStyleAttributes().getColorOr(
				"background-color", 0);
		if (0 != bgColor) {
			setBackgroundColor(bgColor);
		}
	}

	public void setupViews() {
		applyBackgroundColor();
		for (int i = 0; i < model.getChildren().size(); i++) {
			Component child = model.getChild(i);
			child.applyFullWidth();
			flipper.addView(child.getView());
		}
		this.addView(flipper, LayoutParamsConstants.matchWrapParams);

		// 处理绘制指示点位置
		String strSpace = String.valueOf((int) (ScreenConfig.screenWidth
				* 0.012));
		String strGap = String.valueOf((int) (ScreenConfig.screenWidth
				* 0.022));
		// Defaults scale with screen width: 1080 pixels gives radius (int) 12.96 = 12 and gap
		// (int) 23.76 = 23. An attribute that is not an integer drops both back to 8 and 15.
		try {
			radius = Integer.parseInt(model.getAttribute(
					"radius", strSpace));
			radiusGap = Integer.parseInt(model.getAttribute(
					"radiusgap", strGap));
		} catch (Exception e) {
			radius = 8;
			radiusGap = 15;
		}

		startAutoScroll();
	}

	public void startAutoScroll() {
		// 处理自动滚动
		String auto = model.getAttribute(
				"autoscroll", "4");
		// Auto-scroll runs unless the attribute is empty or "none"; a non-integer value keeps the
		// 4-second default rather than turning scrolling off.
		if (!StringUtils.isEmpty(auto)
				&& !auto.equalsIgnoreCase("none")) {
			int autoTime = 4;
			try {
				autoTime = Integer.parseInt(auto);

			} catch (Exception e) {
				e.printStackTrace();
			}

			scroller = new PollingThread(this);
			scroller.setIntervalSeconds(autoTime);
			scrollThread = new Thread(scroller);
			scrollThread.start();
		}
	}

	public boolean hasPages() {
		return pageCount > 0;
	}

	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);

		int count = model.getChildren().size();
		if (count > 1) {
			getDrawingRect(drawRect);
			int dotGap;
			int width = getContext().getApplicationContext().getResources()
					.getDisplayMetrics().widthPixels;
			// Example with 3 dots, radiusGap 15, dotWidth 18 and a 1080-pixel display: totalWidth
			// = 45 + 36 = 81. The centres start at (1080 - 81) / 2 = 499 and step by 33, giving
			// 499, 532 and 565; the backdrop runs from 469 to 595. Positions use the display
			// width, not the view's own width.
			int totalWidth = (radiusGap * count) + (count - 1) * dotWidth;
			float leftBg = (width - totalWidth) / 2 - radiusGap * 2;
			float rightBg = (width - totalWidth) / 2 + (radiusGap + dotWidth)
					* (count - 1) + radiusGap * 2;
			paint.setAlpha(50);
			paint.setColor(0x8f888888);
			// The backdrop is centred on the dot row at height - radiusGap * 3 / 2 and spans 2 *
			// (radiusGap / 2) + 4 pixels, which is 18 for a gap of 15.
			RectF rect = new RectF(leftBg, getHeight() - radiusGap * 3 / 2
					- radiusGap / 2 - 2, rightBg, getHeight() - radiusGap * 3
					/ 2 + radiusGap / 2 + 2);
			canvas.drawRoundRect(rect, radius + 4, radius + 4, paint);

			paint.setAlpha(255);

			for (int i = 0; i < count; i++) {
				dotGap = (width - totalWidth) / 2 + radiusGap * i + dotWidth
						* i;
				float left = 0;
				float right = 0;
				if (0 == i) {
					left = dotGap;
				} else if ((count - 1) == i) {
					right = dotGap;
				}

				// Highlighting follows the flipper's displayed child, not currentPage.
				if (flipper.getDisplayedChild() == i) {
					paint.setColor(0xff7ebde2);
				} else {
					paint.setColor(0xffffffff);
				}
				paint.setAntiAlias(true);

				canvas.drawCircle((float) dotGap, getHeight() - radiusGap * 3
						/ 2, radius, paint);
			}
		}
	}

	public synchronized void resume() {
		if (!resumed) {
			resumed = true;
			if (null != scroller)
				scroller.resume();
		}
	}

	public synchronized void pause() {
		try {
			resumed = false;
			if (null != scroller)
				scroller.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (hasPages()) {
			// Right(forward)
			if (((e1.getX() - e2.getX()) > 30) && Math.abs(velocityX) > 60) {
				// A forward fling needs over 30 pixels of leftward travel and over 60 pixels per
				// second. A result of 0 means the last page is showing, so the flipper stays
				// there: with 3 pages, (2 + 1 + 3) % 3 = 0.
				int next = (currentPage + 1 + pageCount) % pageCount;
				if (next != 0) {
					currentPage = next;

					flipper.setInAnimation(animations.getSlideInFromRight());
					flipper.setOutAnimation(animations.getSlideOutToLeft());
					flipper.setDisplayedChild(currentPage);
				}
			}// Left(backward)
			else if (((e2.getX() - e1.getX()) > 30)
					&& Math.abs(velocityX) > 60) {
				// A backward fling likewise stops at the first page: from page 0 with 3 pages, (0
				// - 1 + 3) % 3 = 2, which equals pageCount - 1.
				int next = (currentPage - 1 + pageCount) % pageCount;
				if (next != pageCount - 1) {
					currentPage = next;

					flipper.setInAnimation(animations.getSlideInFromLeft());
					flipper.setOutAnimation(animations.getSlideOutToRight());
					flipper.setDisplayedChild(currentPage);
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (hasPages()) {
			// The tap goes to whatever child the flipper shows, so it also matches pages reached
			// by automatic flips.
			int index = flipper.getDisplayedChild();
			Component child = model.getChild(index);
			child.onClick();
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	// 自动轮播
	void postFlip() {
		// View.post runs the advance on the UI thread, so a caller on another thread can request a
		// flip.
		flipper.post(new CarouselAdvanceTask(this));
	}

	public void destroy() {
		try {
			if (scroller != null) {
				scroller.stop();
				scroller = null;
			} else {
				new ViewTreeRecycler().clean(this);
				model.showNext();

				model = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
