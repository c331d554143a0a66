package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

class LogoutDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    LogoutDialogDismissListener(FlowerHeadLayout flowerheadlayout)
    {
        layout = flowerheadlayout;
    }

    /**
     * Clears the guard flag and detaches the reused logoutView, so the next dialog can take it as
     * content.
     */
    public void onDismiss(DialogInterface dialog)
    {
        layout.logoutShowing = false;
        android.view.ViewParent viewparent;
        if(layout.logoutView.getParent() != null)
        {
            viewparent = layout.logoutView.getParent();
            ((ViewGroup)viewparent).removeView(layout.logoutView);
        }
    }

    final FlowerHeadLayout layout;
}
