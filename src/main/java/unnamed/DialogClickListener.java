/*
 * Click handler for a LoadingDialog: when its keysBlocked flag is set, the dialog's context, which
 * must be a Client, refreshes the page first. The dialog is then cancelled, and any exception is
 * printed and swallowed.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.Client;

class DialogClickListener implements View.OnClickListener
{
    final LoadingDialog dialog;

    DialogClickListener(LoadingDialog loadingDialog)
    {
        dialog = loadingDialog;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            if(dialog.keysBlocked)
            {
                Client client = (Client)dialog.context;
                client.refreshPage();
            }
            dialog.cancel();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
