/*
 * Renders a container of image hotspots and turns taps on them into clicks. draw paints every
 * child onto a fixed-size offscreen bitmap, scales it to the container's layout size and blits it.
 * onTouchEvent tracks which hotspot is pressed and redraws through ViewHandler after each event.
 * On release it sends the item's index there, which calls the child's onEnter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PageView extends LinearLayout
{
	/**
	 * Touch coordinates are divided by this before hit-testing; at 1.0 they are used unchanged.
	 */
	float scale = 1.0f;
	Context context;
	DiamondTableContainer model;
	ImageHotspot pressedItem;
	int marginLeft = 5;
	int marginTop = 5;
	int marginRight = 5;
	int marginBottom = 5;
	Bitmap pageBitmap;
	float downX;
	float downY;
	public int bitmapWidth = 182;
	public int bitmapHeight = 208;
	public int padding = 20;
	public int moveThreshold = 20;
	Handler messageHandler = new ViewHandler(this);
	
	public PageView(Context context, DiamondTableContainer model)
	{
		super(context);
		this.context = context;
		this.model = model;
		this.setWillNotDraw(false);
	}
	
	/**
	 * Calls handleMessage directly instead of posting, so the invalidate runs synchronously on the
	 * calling thread.
	 */
	public void requestRedraw()
	{
		Message msg = new Message();
		msg.obj = "flush";
		messageHandler.handleMessage(msg);
	}
	
	public void notifyItemClicked(int index)
	{
		Message msg = new Message();
		msg.obj = "onclick";
		msg.arg1 = index;
		messageHandler.handleMessage(msg);
	}
	
	public void reset()
	{
		
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// A new 182x208 bitmap is allocated on every draw. Each hotspot paints itself at that base
		// size, and the result is stretched to the layout size.
		pageBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas pageCanvas = new Canvas(pageBitmap);
		for (int i = 0; i < model.getChildren().size(); i++)
		{
			ImageHotspot item = (ImageHotspot)model.getChild(i);
			item.draw(pageCanvas);
		}
		BitmapScaler scaler = new BitmapScaler();
		pageBitmap = scaler.scale(pageBitmap, model.getLayoutWidth(), model.getLayoutHeight());
		canvas.drawBitmap(pageBitmap, 0, 0, new Paint());
	}

	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				downX = event.getX() / scale;
				downY = event.getY() / scale;
				for (int i = 0; i < model.getChildren().size(); i++)
				{
					ImageHotspot item = (ImageHotspot)model.getChildren().get(i);
					int region = item.hitTest(event.getX() / scale, event.getY() / scale);
					// Results of -1 and 0 both count as a miss; the first child reporting any
					// other region becomes the pressed one.
					if (region != -1 && region != 0)
					{
						pressedItem = item;
						pressedItem.hotspotPressed = true;
						break;
					}
				}
				
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if (pressedItem != null)
				{
					int i = model.getChildren().indexOf(pressedItem);
					pressedItem.hotspotPressed = false;
					pressedItem = null;
					notifyItemClicked(i);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Straight-line drag distance; going beyond moveThreshold (20) releases the press.
				// A move of (12, 16) is exactly 20 and keeps it.
				float taceDelay = (float)Math.sqrt((event.getX() / scale - downX) * (event.getX() / scale - downX) + (event.getY() / scale - downY) * (event.getY() / scale - downY));
				if (taceDelay > moveThreshold && pressedItem != null)
				{
					pressedItem.hotspotPressed = false;
					pressedItem = null;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				if (pressedItem != null)
				{
					pressedItem.hotspotPressed = false;
					pressedItem = null;
				}
				break;
			}
		}
		requestRedraw();
		return true;
	}
}
