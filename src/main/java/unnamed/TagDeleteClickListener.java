/*
 * Delete-button handler for a tag row. It builds and shows a two-button confirmation dialog and
 * stores it on the list view so the confirm and cancel listeners can close it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class TagDeleteClickListener implements android.view.View.OnClickListener{
	final MapTagItemView owner;
	TagDeleteClickListener (MapTagItemView mtl) {
		owner = mtl;
	}
	public void onClick(View arg0) {
		// Every click creates a new dialog and replaces the stored one.
		owner.owner.confirmDialog = new AlertDialog.Builder(owner.owner.context).create();
		owner.owner.confirmDialog.setTitle("删除提示");
		owner.owner.confirmDialog.setMessage("确定要删除该位置吗？");
		owner.owner.confirmDialog.setButton("删除", new DeleteConfirmListener(this));
		owner.owner.confirmDialog.setButton2("返回", new DeleteCancelListener(this));
		owner.owner.confirmDialog.show();
		
	}	
}
