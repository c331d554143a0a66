/*
 * Runs when the share chooser dialog is dismissed and removes its content view from its parent,
 * whichever button closed the dialog; a view without a parent is left alone.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

class ShareDismissListener implements DialogInterface.OnDismissListener
{
    final DkkjLinearDiv view;
    final ShareChooserTask task;

    ShareDismissListener(ShareChooserTask task, DkkjLinearDiv view)
    {
        this.task = task;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (view.getParent() != null)
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
