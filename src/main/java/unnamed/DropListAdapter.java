/*
 * Adapts a DkkjDropList's items array to rows, each a RelativeLayout with a black label on the
 * left and a category arrow on the right. The arrow uses the current-category icon only for the
 * list's selected position. Rows are reused through convertView, and each bind installs a new
 * state drawable that paints gray when pressed, selected or focused.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;

public class DropListAdapter extends BaseAdapter
{
	final DkkjDropList list;
	final ColorDrawable d = new ColorDrawable(0xff999999);
	
	public DropListAdapter(DkkjDropList list, Context context)
	{
		this.list = list;
	}

	@Override
	public int getCount() 
	{
		return list.items.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the index itself rather than the string, so callers get the position boxed as an
		// Integer.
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
		String item = list.items[position];
		TextView mLabel;
		ImageView mArrow;
		// A row is built only when none is offered for reuse; the label is added first and the
		// arrow second, and the reuse branch relies on that child order.
		if(convertView==null)
		{
			convertView = new RelativeLayout(list.getContext());
			convertView.setPadding(15, 10, 15, 10);
			convertView.setOnTouchListener(new DropListItemTouchListener(this));
			
			mLabel =  new TextView(list.getContext());
			mArrow =  new ImageView(list.getContext());
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.RIGHT_OF);
			
			// Arrow size follows screen width with integer division: at 720 pixels it is
			// 720*57/500 = 82 by 720*72/500 = 103 pixels.
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ScreenConfig.screenWidth*57/500,ScreenConfig.screenWidth*72/500);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL);
			((RelativeLayout) convertView).addView(mLabel,lp);
			((RelativeLayout) convertView).addView(mArrow,lp2);
		}else{
			mLabel = (TextView)((RelativeLayout)convertView).getChildAt(0);
			mArrow =  (ImageView)((RelativeLayout)convertView).getChildAt(1);
		}
		// A state with no matching entry draws nothing, so the row is transparent unless it is
		// pressed, selected or focused.
		StateListDrawable dd = new StateListDrawable();
		if(d!=null)
		{
			dd.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_window_focused}, d);
			dd.addState(new int[]{android.R.attr.state_pressed,-android.R.attr.state_focused}, d);
			dd.addState(new int[]{android.R.attr.state_selected}, d);
			dd.addState(new int[]{android.R.attr.state_focused}, d);
		}
		convertView.setBackgroundDrawable(dd);
		mLabel.setText(item);
		mLabel.setTextColor(0xff000000);
		mLabel.setTextSize(20f);
		if(position==list.getSelectedItemPosition())
			mArrow.setBackgroundResource(R.drawable.icon_publisher_category_current);
		else
			mArrow.setBackgroundResource(R.drawable.icon_publisher_category);
		return convertView;
	}


	@Override
	public boolean isEnabled(int position) 
	{
		return true;
	}
}
