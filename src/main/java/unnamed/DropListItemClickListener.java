/*
 * Handles a tap on a drop-list row by selecting that position on the list and then dismissing the
 * dialog, so anything reacting to the dismissal sees the tapped position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;

/**
 * 滚轮的点击事件
 *
 */
public class DropListItemClickListener implements AdapterView.OnItemClickListener
{
	final DkkjDropList list;
	final FullScreenDialog dialog;
	
	public DropListItemClickListener(DkkjDropList list,FullScreenDialog dialog)
	{
		this.list = list;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		list.setSelection(position);
		dialog.dismiss();
	}

}
