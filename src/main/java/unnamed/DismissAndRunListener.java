/*
 * Dialog button listener that closes the dialog first and then starts the owning controller's
 * download.
 */
package unnamed;

import android.content.DialogInterface;

class DismissAndRunListener implements DialogInterface.OnClickListener
{
	final DownloadController owner;

	DismissAndRunListener(DownloadController owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		owner.startDownload();
	}
}
