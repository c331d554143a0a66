/*
 * Confirm button of the tag-deletion dialog: deletes the row's tag, then closes the list view's
 * shared confirmDialog.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final TagDeleteClickListener owner;
	DeleteConfirmListener (TagDeleteClickListener mtl) {
		owner = mtl;
	}
	public void onClick(DialogInterface arg0, int arg1) {
		owner.owner.deleteTag();	
		owner.owner.owner.confirmDialog.cancel();		   
	}

}
