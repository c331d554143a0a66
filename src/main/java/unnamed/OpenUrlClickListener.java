/*
 * Click handler that dismisses and clears the client's alert dialog. When the URL is not empty, it
 * dispatches it asynchronously against the current page with an empty extra argument and flag 1.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.Client;

public class OpenUrlClickListener implements View.OnClickListener
{
	final Client client;
	final String url;

	public OpenUrlClickListener(Client c, String link)
	{
		client = c;
		url = link;
	}

	@Override
	public void onClick(View v)
	{
		if (client.alertDialog != null)
		{
			client.alertDialog.dismiss();
			client.alertDialog = null;
		}
		if (!StringUtils.isEmpty(url))
		{
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), url, "", (byte) 1);
		}
	}
}
