/*
 * Supplies rows for SelectSpinner's full-screen list from the widget's items. Each row is a
 * RelativeLayout with the label on the left and a selection indicator on the right, highlighted
 * grey when pressed, selected or focused. Positions serve as both item and id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SpinnerListAdapter extends BaseAdapter 
{
	final SelectSpinner spinner;
	final ColorDrawable highlight = new ColorDrawable(0xff999999);
	public SpinnerListAdapter(SelectSpinner spinner, Context context)
	{
		this.spinner = spinner;

	}
	
	@Override
	public int getCount() 
	{
		return spinner.item.items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String data = spinner.item.items.get(position).getLabel();
		View view = null;
		TextView text = null;
		ImageView iconImage = null;
		
		// New rows add the text first and the image second, and the reuse branch depends on that
		// order: child 0 is the label and child 1 the indicator.
		if (convertView == null)
		{
			view = new RelativeLayout(spinner.getContext());
			view.setPadding(15, 10, 15, 10);
			view.setOnTouchListener(new ItemTouchListener(this));
			
			text = new TextView(spinner.getContext());
			iconImage = new ImageView(spinner.getContext());
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			// Indicator size scales with screen width: at 500 pixels it is 57x72, and at 720 it is
			// 82x103 after integer division.
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(57 * ScreenConfig.screenWidth / 500, 72 * ScreenConfig.screenWidth / 500);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			((RelativeLayout)view).addView(text, textParams);
			((RelativeLayout)view).addView(iconImage, imageParams);
		}
		else
		{
			text = (TextView)((RelativeLayout)convertView).getChildAt(0);
			iconImage = (ImageView)((RelativeLayout)convertView).getChildAt(1);
			view = convertView;
		}
		
		// A new state list is built for every row, but all rows share the one highlight drawable.
		StateListDrawable listDrawable = new StateListDrawable();
		if (highlight != null)
		{
			listDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused }, highlight);
			listDrawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_focused }, highlight);
			listDrawable.addState(new int[] { android.R.attr.state_selected }, highlight);
			listDrawable.addState(new int[] { android.R.attr.state_focused }, highlight);
		}
				
		view.setBackgroundDrawable(listDrawable);
		
		text.setText(data);
		text.setTextColor(Color.BLACK);
		text.setTextSize(20);
		// The row at the spinner's current position gets one drawable resource and every other row
		// gets the other.
		if (position == spinner.getSelectedItemPosition())
    	{
    		iconImage.setBackgroundResource(2130837582);
    	}
    	else
    	{
    		iconImage.setBackgroundResource(2130837581);
    	}

		return view;
	}

    @Override
    public boolean isEnabled(int position) 
    {
    	
        // Every row accepts taps.
        return true;
    }

}
