/*
 * When the login dialog appears, hides the settings button if it is visible and, if a client
 * exists, posts the focus task with an 800 delay and tells the page controller it is shown.
 */
package unnamed;

import android.view.View;
import android.content.DialogInterface;

class LoginDialogShowListener
    implements android.content.DialogInterface.OnShowListener
{

    LoginDialogShowListener(FlowerHeadLayout headLayout, ExecutableStep focusTask)
    {
        layout = headLayout;
        task = focusTask;
    }

    public void onShow(DialogInterface dialog)
    {
        if(layout.settingsButton != null && layout.settingsButton.getVisibility() == 0)
            layout.settingsButton.setVisibility(View.INVISIBLE);
        if(ClientHolder.getInstance().getDkkjClient() != null)
        {
            ClientHolder.getInstance().getDkkjClient().postMessageDelayed(task, 800L);
            ClientHolder.getInstance().getDkkjClient().getPageController().onShown();
        }
    }

    final FlowerHeadLayout layout;
    final ExecutableStep task;
}
