/*
 * Cancel button of the tag-deletion dialog: closes the list view's shared confirmDialog without
 * deleting anything.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{
	final TagDeleteClickListener owner;
	DeleteCancelListener (TagDeleteClickListener mtl) {
		owner = mtl;
	}
	public void onClick(DialogInterface arg0, int arg1) {
		owner.owner.owner.confirmDialog.cancel();		   
	}	

}
