/*
 * Spinner for a dropdown list widget that draws its own rounded border and replaces the stock
 * popup with a full-screen list. bindData must run before reloadItems, addItem or clearItems,
 * since it creates the text adapter they use. It also fills the labels, restores the saved
 * selection and attaches the selection listener. Choosing a row goes through
 * SpinnerItemClickListener, which stores the position and dispatches the widget's list action.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

public class SelectSpinner extends Spinner
{
	DropdownListWidget item;
	SpinnerTextAdapter adapter;
	/**
	 * onClick fires the list action only while this is true, and resets it to true after every
	 * call.
	 */
	public boolean ignoreSelection = true;
	
	GradientDrawable border = null;
	Path clipPath = null;
	/**
	 * Size the cached border was built for; -1 forces a build on the first round draw.
	 */
	int lastWidth = -1;
	int lastHeight = -1;
	
	public SelectSpinner(Context context, DropdownListWidget item) 
	{
		super(context);
		this.item = item;
		setClickable(true); 
		setSelected(true);
		setFocusable(true); 
	}

	public void reloadItems()
	{
		adapter.clear();
		for (int i = 0; i < item.items.size(); i++)
		{
			addItem(item.items.get(i).getLabel(), false);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Passing false lets callers add many labels and notify the adapter once.
	 */
	public void addItem(String item, boolean flush)
	{
		adapter.add(item);
		if (flush)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	public void bindData()
	{
		this.setBackgroundColor(Color.TRANSPARENT);
		updateLayout();

		attachToModel();
		if(item.items.size() >= 0)
		{
			if (adapter == null)
			{
				adapter = new SpinnerTextAdapter(this, this.getContext(), android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.setAdapter(adapter);
			}
			for (int i = 0; i < item.items.size(); i++)
			{
				addItem(item.items.get(i).getLabel(), false);
			}	
			try
			{
				// The saved value is a position stored as text. If it does not parse, it is reset
				// to "0" and the first row is selected without animation.
				this.setSelection(Integer.parseInt(item.getSelectedValue()));
			}
			catch (Exception ex)
			{
				item.setSelectedValue("0");
				this.setSelection(0, false);
			}
		}
		
		this.setOnItemSelectedListener(new SpinnerActionSelectionListener(this));
	}
	
	public void clearItems()
	{
		adapter.clear();
		adapter.notifyDataSetChanged();
	}
	
	public void attachToModel() 
	{
		item.getBackgroundHelper().applyBackground(item);
	}

	@Override
	public boolean dispatchTouchEvent (MotionEvent ev)
	{
		// While the widget is not enabled, every touch is swallowed here, so neither the spinner
		// nor its popup reacts.
		if (!StringUtils.isTrue(item.getEnabledState()))
		{
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void draw(Canvas canvas) 
	{
		if (canvas != null)
		{	
			try
			{
	            StyleAttributes attributes = item.getStyleAttributes();
				String borderType = attributes.getAttrOr("border-type", "none");
				int backgroundColor = attributes.getColorOr("background-color", 0);
				int borderColor = attributes.getColorOr("border-color", -0x545455);
				int cornerRound = attributes.getIntAttr("border-round", 12);
				int lineWidth = attributes.getIntAttr("border-width", 1);

				// Scales the radius with screen width: a width of 480 gives 480>>7 = 3, so the
				// default 12 becomes (12*3)>>2 = 9.
				cornerRound = (cornerRound * (ScreenConfig.screenWidth >> 7)) >> 2;

				if(item != null &&  borderType.equalsIgnoreCase("round"))
	            {
					// Clipping before super.draw keeps the background and text inside the rounded
					// corners.
					clipPath = new Path();
					clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRound, cornerRound, Path.Direction.CW);
					canvas.clipPath(clipPath);
	            }
	            super.draw(canvas);
	    		if(attributes != null && !StringUtils.isEmpty(borderType) && borderType.equalsIgnoreCase("round"))
	    		{
	    			// The border is rebuilt only when the size changes, so changed border colour
	    			// or width attributes show only after a resize.
	    			if (border == null || lastWidth != getWidth() || lastHeight != getHeight())
	    			{
	    				lastWidth = getWidth();
	    				lastHeight = getHeight();
	    				border = new GradientDrawable();
	    				
	    			    border.setDither(true);
	    			    border.setColor(Color.TRANSPARENT);
	    			    border.setStroke(lineWidth, borderColor);
	    			    border.setGradientType(GradientDrawable.RECTANGLE);
	    			    border.setCornerRadius(cornerRound);
	    			    border.setBounds(new Rect(0, 0, getWidth(), getHeight()));
	    			}
	 
	    			border.draw(canvas);
	    		}
			}
			catch (Exception ex)
			{
			}
		}
	}
	
	public void updateLayout()
	{
		// Only hides the view; any other visibility value leaves the current state as it is.
		if ("false".equalsIgnoreCase(item.getVisibility()))
		{
			setVisibility(View.GONE);
		}
		
		
		ViewGroup.LayoutParams params = this.getLayoutParams();
		if (params == null)
		{
			params = new ViewGroup.LayoutParams(item.getLayoutWidth(), item.getLayoutHeight());
		}
		else
		{
			params.width = item.getLayoutWidth();
			params.height = item.getLayoutHeight();
		}
		this.setLayoutParams(params);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The list action fires only for the row matching the widget's offset, and only while
		// ignoreSelection is true.
		if (which == item.getOffset())
		{
			if (ignoreSelection && item.getListName() != null && item.getListName().length() > 0)
			{
				ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), item.getListName(), "", (byte) 1);
			}
		}
		super.onClick(dialog, which);
		ignoreSelection = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	@Override
	public boolean performClick() 
	{
		// With no items, the click is refused and no dialog opens.
		if (this.item.items.size() <= 0)
			return false;
		// The dialog is shown before the list is added. The list is scrolled to the current
		// selection, and SpinnerItemClickListener handles taps and dismisses the dialog.
		FullScreenDialog dialog = new FullScreenDialog(getContext(), null, null, null, "", true, true);
		dialog.show();
		ListView list = new ListView(this.getContext());
		list.setBackgroundColor(Color.WHITE);
		SpinnerListAdapter adapter = new SpinnerListAdapter(this, this.getContext());
		list.setAdapter(adapter);
		list.setCacheColorHint(0);
		list.setDivider(new ColorDrawable(0xffbbbbbb));
      	list.setDividerHeight(1);
		list.setSelection(this.getSelectedItemPosition());
		
		dialog.addContentView(list);
		list.setOnItemClickListener(new SpinnerItemClickListener(this, dialog));
		
		return true;
	}	
}
