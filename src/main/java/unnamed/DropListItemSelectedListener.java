/*
 * Grays the text of a newly selected row, treating the row view as a TextView; any other view, or
 * a null one, throws inside the try, which only prints the trace and leaves the colors as they
 * were.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;

/**滚轮的选中事件*/
public class DropListItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final DkkjDropList list;
	
	public DropListItemSelectedListener(DkkjDropList list)
	{
		this.list = list;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
	{
		TextView mTextView = null;
		try {
			mTextView = (TextView)view;
			mTextView.setTextColor(0xff888888);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{		
	}
	
}
