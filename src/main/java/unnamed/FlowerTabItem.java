/*
 * A tab item image that follows its link when tapped and can be dragged after a long press. The
 * long-click listener snapshots the item into a floating window. Each touch move then shifts that
 * window by the finger's displacement and reports its screen position to the owning PopupManager;
 * up or cancel removes it. A tap follows onclick or url and clears the item's hot mark, updating
 * its TabPage's hot count.
 */
package unnamed;

import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvelix.creditspace.DkkjClient;

public class FlowerTabItem extends ImageView {
	public String url;
	public String onClickUrl;
	public String image;
	public String imagePressed;
	public String margin = null;
	public String padding = null;
	public String size = null;
	public BitmapDrawable normalDrawable = null;
	public BitmapDrawable pressDrawable = null;
	/**
	 * This id is given to the snapshot image inside the drag window, so the move handler can find
	 * it and reveal it.
	 */
	public int dragImageId = 1000;
	public boolean hot = false;
	public int index = 0;
	int offsetX = 0;
	int minSize = 1;
	public float scaleWidth = 182F;
	public float scaleHeight = 208F;
	/**
	 * Padding around the snapshot and shift of the window's top-left corner, equal to 2.5% of
	 * screen width; a 720-pixel-wide screen gives 18.
	 */
	int dragOffset = (int) (ScreenConfig.screenWidth * 0.025);
	public boolean enabledFlag = false;
	private Context context = null;
	private ImageView self = null;
	private WindowManager windowManager = null;
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	private RelativeLayout dragPopup;
	private WindowManager.LayoutParams dragParams;
	boolean moved = false;
	/**
	 * The item's on-screen position with ScreenConfig.marginTop taken off y. It is set when a drag
	 * starts and serves as the origin for every window move.
	 */
	private int location[] = new int[2];
	PopupManager owner = null;
	private DrawableCallback animation = null;
	/**
	 * Set when a long press starts a drag and cleared by stopPressAnimation. While it is set, a
	 * second long click does not start another drag.
	 */
	boolean dragging = false;
	View.OnLongClickListener longClickListener = new TabItemLongClickListener(this);

	public FlowerTabItem(Context context, PopupManager pageData) {
		super(context);
		this.context = context;
		owner = pageData;
		setLongClickable(true);
		setOnLongClickListener(longClickListener);
		self = this;
		setLongClickable(true);
		setClickable(true);
	}

	/**
	 * The window goes to the start location plus the finger displacement, minus dragOffset. For
	 * example, location (100,400), displacement (30,-20) and dragOffset 18 give (112,362). The
	 * window's actual screen position and the action then go to owner.updateItem.
	 */
	private void updateDrag(int x, int y, int action) {
		if (dragPopup != null) {
			dragParams.alpha = 0.9F;
			dragParams.x = moveX + location[0] - dragOffset;
			dragParams.y = moveY + location[1] - dragOffset;
			windowManager.updateViewLayout(dragPopup, dragParams);
			int popupLoc[] = new int[2];
			dragPopup.getLocationOnScreen(popupLoc);
			owner.updateItem(this, popupLoc[0], popupLoc[1], action);
		}
	}

	// Floating window that carries a snapshot of the item while dragging
	private void showDragImage(Bitmap dragBitmap, int x, int y) {
		// Any earlier window is removed first, so at most one drag window exists. The snapshot
		// starts invisible and is revealed on the first move.
		hideDragImage();
		windowManager = (WindowManager) getContext().getSystemService("window");
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.LEFT | Gravity.TOP;
		dragParams.x = x - dragOffset;
		dragParams.y = y - dragOffset;
		dragParams.format = 1;
		dragParams.alpha = 0.9F;
		dragParams.height = -2;
		dragParams.width = -2;
		dragParams.flags = 40;
		dragPopup = new RelativeLayout(getContext());
		dragPopup.setPadding(dragOffset, dragOffset, dragOffset, dragOffset);
		ImageView dragImage = new ImageView(getContext());
		dragImage.setId(dragImageId);
		dragImage.setVisibility(View.INVISIBLE);
		dragImage.setImageBitmap(dragBitmap);
		dragPopup.setBackgroundDrawable(owner.getBackground());
		dragPopup.addView(dragImage);
		windowManager.addView(dragPopup, dragParams);
	}

	private void hideDragImage() {
		if (dragPopup != null) {
			windowManager.removeView(dragPopup);
			dragPopup = null;
			windowManager = null;
		}
	}

	public void refresh() {
		applyLayoutParams();
		applyDrawables();
	}

	/**
	 * Each drawable and this view are added to the client's lists only if not already present, so
	 * repeated refresh calls add no duplicates.
	 */
	void applyDrawables() {
		normalDrawable = UiHelper.getInstance()
				.loadDrawable(context, image);
		pressDrawable = UiHelper.getInstance()
				.loadDrawable(context, imagePressed);
		if (normalDrawable != null) {
			setBackgroundDrawable(normalDrawable);
		}
		if (!ClientHolder.getInstance().getDkkjClient().drawableList
				.contains(((Object) normalDrawable))) {
			ClientHolder.getInstance().getDkkjClient().drawableList
					.add(normalDrawable);
		}
		if (!ClientHolder.getInstance().getDkkjClient().bitmapList
				.contains(((Object) pressDrawable))) {
			ClientHolder.getInstance().getDkkjClient().bitmapList
					.add(pressDrawable);
		}
		if (!ClientHolder.getInstance().getDkkjClient().viewList
				.contains(((Object) this))) {
			ClientHolder.getInstance().getDkkjClient().viewList.add(this);
		}
	}

	public void applyLayoutParams() {
		try {
			// Existing parameters are reused. If they are not LinearLayout parameters, the cast
			// throws, the exception is printed, and none of the settings below are applied.
			LinearLayout.LayoutParams itemLayout = (LinearLayout.LayoutParams) getLayoutParams();
			if (itemLayout == null) {
				itemLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			// size must split into exactly two parts: width measured against screen width, height
			// against screen height. margin and padding take effect only with exactly four values,
			// in left, top, right, bottom order.
			if (!StringUtils.isEmpty(size)) {
				String tabSizes[] = size.split(",");
				if (tabSizes.length == 2) {
					int widthVal = UiHelper.getInstance().parseSize(
							tabSizes[0], ScreenConfig.screenWidth);
					int heightVal = UiHelper.getInstance().parseSize(
							tabSizes[1], ScreenConfig.screenHeight);
					itemLayout.width = widthVal;
					itemLayout.height = heightVal;
				}
			}
			Integer margins[] = UiHelper.getInstance().parseMargins(margin);
			if (margins != null && margins.length == 4) {
				itemLayout.leftMargin = margins[0].intValue();
				itemLayout.topMargin = margins[1].intValue();
				itemLayout.rightMargin = margins[2].intValue();
				itemLayout.bottomMargin = margins[3].intValue();
			}
			Integer paddings[] = UiHelper.getInstance().parseMargins(padding);
			if (paddings != null && paddings.length == 4) {
				setPadding(paddings[0].intValue(), paddings[1].intValue(),
						paddings[2].intValue(), paddings[3].intValue());
			}
			setLayoutParams(((android.view.ViewGroup.LayoutParams) (itemLayout)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void playPressAnimation() {
		startAnimation(owner.slideInAnimation);
		dragging = true;
	}

	public void stopPressAnimation() {
		clearAnimation();
		dragging = false;
	}

	void captureDragImage() {
		// Discarding the drawing cache before reading it makes the snapshot reflect how the item
		// looks now.
		self.setDrawingCacheEnabled(true);
		self.destroyDrawingCache();
		self.setDrawingCacheEnabled(true);
		Bitmap itemBitmap = Bitmap.createBitmap(self.getDrawingCache());
		int windowLoc[] = new int[2];
		self.getLocationInWindow(windowLoc);
		// Zeroed so that the first ACTION_MOVE records its raw point as the drag's start.
		downX = 0;
		downY = 0;
		self.getLocationOnScreen(location);
		location[1] -= ScreenConfig.marginTop;
		showDragImage(itemBitmap, location[0], location[1]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DkkjClient.drawRights(hot, getWidth(), canvas, context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a background, neither dragging nor tap handling applies; the long-click listener
		// checks the same condition.
		if (getBackground() == null) {
			return (super.onTouchEvent(event));
		}
		int touchX;
		int touchY;
		int gridLoc[];
		if (dragPopup != null) {
			// a drag started by a long click is in progress
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			gridLoc = new int[2];
			dragPopup.getLocationOnScreen(gridLoc);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			default:
				break;

			case MotionEvent.ACTION_MOVE: // 2
				// The parent is told not to intercept, so a scrolling container can't take over
				// the drag. For example, a start at raw (200,500) with the finger now at (230,480)
				// gives a displacement of (30,-20).
				PopupManager.initialized = true;
				this.getParent().requestDisallowInterceptTouchEvent(true);
				RelativeLayout relativeLayout = dragPopup;
				View dragImage = relativeLayout.getChildAt(0);
				int rawX = (int) event.getRawX();
				int rawY = (int) event.getRawY();
				if (downX == 0 && downY == 0) {
					downX = rawX;
					downY = rawY;
				}
				moveX = rawX - downX;
				moveY = rawY - downY;
				moved = true;
				if (dragImage != null && dragImage.getId() == dragImageId) {
					dragImage.setVisibility(View.VISIBLE);
				}
				updateDrag(moveX, moveY, event.getAction());
				break;

			case MotionEvent.ACTION_CANCEL: // 3
				// Cancel removes the window without a final updateDrag, so the owner receives no
				// end position.
				hideDragImage();
				if (dragging) {
					stopPressAnimation();
				}
				PopupManager.initialized = false;
				break;

			case MotionEvent.ACTION_UP: // 1
				// The final report carries ACTION_UP and is sent before the window is removed.
				updateDrag(touchX, touchY, event.getAction());
				hideDragImage();
				if (dragging) {
					stopPressAnimation();
				}
				PopupManager.initialized = false;
				break;
			}
		} else if (event.getAction() == 1) {
			// An onclick value that is non-empty, not blank and not "null" takes priority; url is
			// followed only otherwise.
			if(!StringUtils.isEmpty(onClickUrl) && !onClickUrl.trim().equals("") && !onClickUrl.equalsIgnoreCase("null")){
				UiHelper.getInstance()
				.handleYinlianUrl(context, onClickUrl);
			}else if(!StringUtils.isEmpty(url) && !url.trim().equals("") && !url.equalsIgnoreCase("null")){
				ActivityNavigator.openUrl(
						ClientHolder.getInstance().getDkkjClient(),
						"PageRequestCount_Button", url);
			}
			// index is the page position set by FlowerTabBar. A tapped hot item stores "true"
			// under url plus versionName, so createItem won't mark it hot on the next load. The
			// page's hasHot clears once hotCount reaches zero.
			TabPage tabPage = owner.popupView.tabsBar.tabs.get(index);
			if (hot) {
				// remember that this hot item has been seen
				LocalStorage.putValue(url + AppConfig.versionName,
						"true");
				hot = false;
				tabPage.hotCount--;
				if (tabPage.hotCount <= 0) {
					tabPage.hasHot = false;
					owner.popupView.tabsBar.tabs.get(index).hasHot = false;
				}
			}
		}
		return (super.onTouchEvent(event));
	}
}
