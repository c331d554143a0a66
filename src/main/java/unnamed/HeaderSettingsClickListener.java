/*
 * Handles the header's settings button: when PopupManager reports that an animation has started,
 * it first refreshes the flower through the client, then it always closes the menu.
 */
package unnamed;

import android.view.View;

class HeaderSettingsClickListener
    implements android.view.View.OnClickListener
{

    HeaderSettingsClickListener(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void onClick(View v)
    {
        if(PopupManager.animationStarted)
            ClientHolder.getInstance().getDkkjClient().refreshFlower();
        ClientHolder.getInstance().getDkkjClient().closeMenu();
    }

    final FlowerHeadLayout layout;
}
