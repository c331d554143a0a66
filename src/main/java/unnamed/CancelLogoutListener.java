package unnamed;

import android.view.View;

class CancelLogoutListener
    implements android.view.View.OnClickListener
{

    CancelLogoutListener(FlowerHeadLayout flowerheadlayout)
    {
        layout = flowerheadlayout;
    }

    /**
     * Only closes the sheet; the dismiss listener does the cleanup.
     */
    public void onClick(View v)
    {
        layout.logoutDialog.dismiss();
    }

    final FlowerHeadLayout layout;
}
