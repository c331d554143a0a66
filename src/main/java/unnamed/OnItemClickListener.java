/*
 * Callback that receives the CoverAdapterView, the clicked view, its adapter position and its row
 * id.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.SysTag.ProTag.CoverAdapterView;

public interface OnItemClickListener
{
	void onItemClick(CoverAdapterView<?> parent, View view, int position, long id);
}
