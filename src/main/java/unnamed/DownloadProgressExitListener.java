package unnamed;

import android.content.DialogInterface;

class DownloadProgressExitListener implements DialogInterface.OnClickListener
{

	final DownloadController owner;

	DownloadProgressExitListener(DownloadController owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (owner.downloader != null)
		{
			owner.downloader.reset();
		}
		owner.progressDialog.cancel();
	}
}
