/*
 * Builds one grid cell: an icon above an optional one-line label, styled from the link item and
 * sized from the parent's icon-size. populate must run after construction to attach the children
 * and load the icon. On touch-down the cell shows the item's focus bitmap and registers with the
 * parent grid, which later restores the icon and calls handleClick.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemView extends LinearLayout 
{
	public ImageView icon;
	public TextView label;
	LinkItem item;

	public ItemView(Context context, LinkItem item)
	{
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);
		this.item = item;
		
		this.icon = new ImageView(getContext());
		this.label = new TextView(getContext());
		// Size 14 and a fixed colour apply when the item lacks font-size or font-color;
		// ItemGridView.applyStyle may override both later.
		label.setTextSize(item.getStyleAttributes().getIntAttr("font-size", 14));
        label.setTextColor(item.getStyleAttributes().getColorOr("font-color", 0xff4c0500));
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setBackgroundColor((Color.argb (0, 0, 0 ,0)));
        label.setLayoutParams(LayoutParamsConstants.wrapParams);
        
        setGravity(Gravity.CENTER);
	}
	
	public void populate()
	{
		// A null or empty text hides the label entirely, so only the icon takes space.
		if (item.getText() != null && item.getText().length() > 0)
		{
			label.setText(item.getText());
		}
		else
		{
			label.setVisibility(View.GONE);
		}
		
		addView(icon);
		addView(label);
		
		String spec = item.getParent().getStyleAttributes().getAttrOr("icon-size", "");
		SizeSpec size = new SizeSpec();
		// icon-size is read from the parent widget and falls back to 80 by 80.
		size.parseSizeWithDefaults(spec, 80, 80);
		
		ViewGroup.LayoutParams params = icon.getLayoutParams();
		if (params == null)
		{
			params = new LinearLayout.LayoutParams(size.getWidth(), size.getHeight());
		}
		else
		{
			params.width = size.getWidth();
			params.height = size.getHeight();
		}
		this.icon.setLayoutParams(params);
		
		loadIcon();
	}
	
	public void setLabelSize(int size)
	{
		label.setTextSize(size);
	}
	
	public void handleClick()
	{
		// Restores the normal icon first, since the cell may still show the focus bitmap. A
		// non-empty URL takes precedence over a target.
		this.icon.setImageBitmap(item.getBitmap(item.getIconUrl()));
		if (item.getUrl() != null && item.getUrl().length() > 0)
		{
			this.item.onEnter();
			ClientHolder.getInstance().getListener().request("GET", false);
		}
		else if (item.getTarget() != null && item.getTarget().length() > 0)
		{
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), item.getTarget(), "", (byte) 1);
		}
	}
	
	public void setLabelColor(int color)
	{
		label.setTextColor(color);
	}
	
	public void loadIcon()
	{
		Bitmap bitmap = this.item.getBitmap(item.getIconUrl());
		if (bitmap != null)
		{
			BitmapScaler scaler = new BitmapScaler();
			
			// Icons wider than ScreenConfig.marginBottom are scaled to that width, keeping the
			// aspect ratio: with a limit of 60, a 120x80 bitmap becomes 60x40. The scaled copy
			// replaces the cache entry for the icon URL, and the original is recycled only when it
			// is the cached instance.
			if (bitmap.getWidth() > ScreenConfig.marginBottom)
			{
				Bitmap scaledBitmap = scaler.scale(bitmap, ScreenConfig.marginBottom, bitmap.getHeight() * ScreenConfig.marginBottom / bitmap.getWidth());
				if (bitmap.equals(item.getPage().bitmapCache.get(item.getIconUrl())))
				{
					bitmap.recycle();
				}
				item.getPage().bitmapCache.put(item.getIconUrl(), scaledBitmap);
				bitmap = scaledBitmap;
			}
			this.icon.setImageBitmap(bitmap);
			
			// The previous focus bitmap is recycled before a new one is built from the final icon.
			if (this.item.getFocusBitmap() != null && !this.item.getFocusBitmap().isRecycled())
			{
				this.item.getFocusBitmap().recycle();
			}
			
			this.item.setFocusBitmap(scaler.createFocusBitmap(bitmap, 8f));
		}
	}
	
	public void setLabelStyle(int style)
	{
		label.setTypeface(null, style);
	}
	
	public Bitmap loadIconBitmap()
	{
		return this.item.getBitmap(this.item.getIconUrl());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		switch (ev.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			// Shows the focus bitmap and registers this cell as the pressed item with its parent,
			// which must be an ItemGridView.
			this.icon.setImageBitmap(this.item.getFocusBitmap());
			((ItemGridView)getParent()).pressedView = this;

			AppLog.logInfo("get", "down01");
			break;
		case MotionEvent.ACTION_MOVE: 
			AppLog.logInfo("get", "move02");
			break;
		case MotionEvent.ACTION_UP: 
			AppLog.logInfo("get", "up04");
			break;
		case MotionEvent.ACTION_CANCEL: 
			AppLog.logInfo("get", "cancel03");
			break;
		}
		// Consuming every event keeps this view as the touch target for the whole gesture.
		return true;
	}
	OnClickListener clickListener=new LinkItemClickListener(this);
}
