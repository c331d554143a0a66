/*
 * Lays out a grid widget's item views in a GridView and turns touches on them into clicks.
 * applyStyle reads spacing, label font and background from the model's style attributes, styles
 * each child, then installs GridItemAdapter. Touch handling is split between two classes: an
 * ItemView records itself in pressedView on DOWN. This grid's dispatchTouchEvent then tracks
 * movement, restores the normal icon when the finger strays, and calls handleClick on release.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

public class ItemGridView extends GridView implements AdapterView.OnItemClickListener
{
	/**
	 * Set by ItemView.onTouchEvent on DOWN and cleared here after a drag, cancel or release; while
	 * non-null, an item is showing its focus icon.
	 */
	public View pressedView;
	float downX;
	float downY;
	/**
	 * Per-axis drag tolerance in pixels, set to 10 in the constructor. A move of (8, 9) keeps the
	 * press, while (11, 0) drops it.
	 */
	float moveThreshold;
	GridWidget model;
	public int columnSpacing = 0;
	public int rowSpacing = 10;
	public int numColumns = 0;
	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public int paddingBottom = 0;

	public ItemGridView(Context context, GridWidget model)
	{
		super(context);
		ViewConfiguration.get(context);
		moveThreshold = 10;
		// Field initializers run before this body, so this applies the zero defaults; later writes
		// to the padding fields do not re-pad the view.
		setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
		this.model = model;
		setGravity(Gravity.FILL);
		
		this.setWillNotDraw(false);
	}
	

	public void applyStyle()
	{
		String spec = "";
		StyleAttributes styles = model.getStyleAttributes();
		// A non-empty item-space sets both gaps, row first and column second, so parts "10" and
		// "5" give 10 vertical and 5 horizontal. Otherwise col-space and row-space are read
		// separately, falling back to 0 and 10.
		spec = styles.getAttrOr("item-space", "");
		int rowSpace;
		int colSpace;
		if (!StringUtils.isEmpty(spec))
		{
			String[] expr = StringUtils.split(spec);
			rowSpace = Integer.parseInt(expr[0]);
			colSpace = Integer.parseInt(expr[1]);
		}
		else
		{
			colSpace = styles.getIntAttr("col-space", this.columnSpacing);
			rowSpace = styles.getIntAttr("row-space", this.rowSpacing);
		}
		this.setHorizontalSpacing(colSpace);
		this.setVerticalSpacing(rowSpace);
		int fontSize = styles.getIntAttr("font-size", -1);
		int fontColor = styles.getColorOr("font-color", 0);
		int fontStyle = styles.getFontStyle();
		// Only values that differ from the unset markers (-1 size, 0 colour, 0 style) are pushed
		// to labels, so a colour of exactly 0 is never applied here. Each child's view is cast to
		// ItemView.
		for (int i = 0; i < model.getChildren().size(); i++)
		{
			model.getChildren().get(i).applyFullWidth();
			if (fontSize > 0)
			{
				ItemView itemView = (ItemView) model.getChildren().get(i).getView();
				itemView.setLabelSize(fontSize);
			}
			if (fontColor != 0)
			{
				((ItemView) model.getChildren().get(i).getView()).setLabelColor(fontColor);
			}
			if (fontStyle != 0)
			{
				((ItemView) model.getChildren().get(i).getView()).setLabelStyle(fontStyle);
			}
		}
		
		this.setBackgroundColor(Color.TRANSPARENT);
		// The adapter is installed only after every child is styled, so the grid lays out already
		// styled views.
		this.setAdapter(new GridItemAdapter(this, this.getContext()));
		
		// Replaces the transparent fill above with background-color, which itself defaults to 0.
		applyBackground();
	}

	public void applyBackground()
	{
		this.setBackgroundColor(model.getStyleAttributes().getColorOr("background-color", 0));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Children see the event first, so on DOWN ItemView.onTouchEvent has already set
		// pressedView before the switch below records the start point.
		super.dispatchTouchEvent(ev);
		
		if (pressedView != null)
		{
			// For the first child, any action other than DOWN, MOVE or CANCEL counts as a release
			// and clicks. For other children, only UP clicks. CANCEL just restores the icon.
			if (pressedView == this.getChildAt(0))
			{
				switch (ev.getAction())
	    		{
	    		case MotionEvent.ACTION_DOWN:
	    			downX = ev.getX();
	    			downY = ev.getY();
	    			break;
	    		case MotionEvent.ACTION_MOVE: 
	    		{
	    			float deltaX = ev.getX() - downX;
	    			float deltaY = ev.getY() - downY;
    	    		if (deltaX > moveThreshold  || deltaX < -moveThreshold || deltaY > moveThreshold || deltaY < -moveThreshold)
    	    		{
    	    			((ItemView)pressedView).icon.setImageBitmap(((ItemView)pressedView).loadIconBitmap());
    					pressedView = null;
    	    		}
    	    		AppLog.logInfo("get", "move22");
	    			break;
	    		}
	    		case MotionEvent.ACTION_CANCEL: 
	    		{
	    			((ItemView)pressedView).icon.setImageBitmap(((ItemView)pressedView).loadIconBitmap());
	    			pressedView = null;
	    			break;
	    		}
	    		case MotionEvent.ACTION_UP: 
	    		default:
	    		{
	    			((ItemView)pressedView).icon.setImageBitmap(((ItemView)pressedView).loadIconBitmap());
	    			pressedView.setBackgroundColor((Color.argb (0, 0, 0 ,0)));
	    			((ItemView)pressedView).handleClick();
	    			pressedView = null;
	    			break;
	    		}
	    		}
			}
			else
			{
				switch (ev.getAction())
	    		{
	    		case MotionEvent.ACTION_DOWN:
	    			downX = ev.getX();
	    			downY = ev.getY();
	    			break;
	    		case MotionEvent.ACTION_MOVE: 
	    		{
	    			float deltaX = ev.getX() - downX;
	    			float deltaY = ev.getY() - downY;
    	    		if (deltaX > moveThreshold  || deltaX < -moveThreshold || deltaY > moveThreshold || deltaY < -moveThreshold)
    	    		{
    	    			((ItemView)pressedView).icon.setImageBitmap(((ItemView)pressedView).loadIconBitmap());
    					pressedView = null;
    	    		}
    	    		AppLog.logInfo("get", "move22");
	    			break;
	    		}
	    		case MotionEvent.ACTION_CANCEL: 
	    		{
	    			((ItemView)pressedView).icon.setImageBitmap(((ItemView)pressedView).loadIconBitmap());
	    			pressedView = null;
					AppLog.logInfo("get", "cancel33");
	    			break;
	    		}
	    		case MotionEvent.ACTION_UP: 
	    			((ItemView)pressedView).icon.setImageBitmap(((ItemView)pressedView).loadIconBitmap());
	    			pressedView.setBackgroundColor((Color.argb (0, 0, 0 ,0)));
	    			((ItemView)pressedView).handleClick();
	    			pressedView = null;
	    			AppLog.logInfo("get", "up44");
	    			break;
	    		default:
	    			break;
	    		}
			}
		}
		
		// Returning true keeps the grid receiving the rest of the gesture even when no child
		// consumed it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		((ItemView) this.model.getChildren().get(position).getView()).setBackgroundColor((Color.argb (0, 0, 0 ,0)));
		((ItemView) this.model.getChildren().get(position).getView()).handleClick();
	}

	@Override
	public void setNumColumns(int numColumns)
	{
		// Keeps the public numColumns field equal to the last value given to GridView.
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}
}
