/*
 * Dialog button listener that only closes the dialog; the controller reference it keeps is never
 * read.
 */
package unnamed;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener
{
	final DownloadController owner;

	DismissOnlyListener(DownloadController owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
