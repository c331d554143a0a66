/*
 * Closes the share chooser dialog without sharing when its cancel button is tapped; the dismissal
 * then triggers ShareDismissListener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ShareCancelClickListener implements View.OnClickListener
{
    final ShareChooserTask task;
    final Dialog builder;

    ShareCancelClickListener(ShareChooserTask lst, Dialog builder)
    {
        this.task = lst;
        this.builder = builder;
    }

    @Override
    public void onClick(View v)
    {
        builder.dismiss();
    }
}
