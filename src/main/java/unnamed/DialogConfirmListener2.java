package unnamed;

import android.content.DialogInterface;

class DialogConfirmListener2 implements DialogInterface.OnClickListener
{

	final DownloadController owner;

	DialogConfirmListener2(DownloadController owner)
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
