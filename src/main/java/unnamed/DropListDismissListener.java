/*
 * Forwards the dismissal of the drop-list dialog to the list's selection listener, if one is set,
 * with the selected position and the selected item's string form.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;

/**
 *滚轮消失事件，手动调用选中监听器 
 *
 */
public class DropListDismissListener implements DialogInterface.OnDismissListener 
{
	final DkkjDropList list;
	
	public DropListDismissListener(DkkjDropList list)
	{
		this.list = list;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0)
	{
		if(list.selectionListener!=null)
			list.selectionListener.onStatus(list.getSelectedItemPosition(), list.getSelectedItem().toString());
	}

}
