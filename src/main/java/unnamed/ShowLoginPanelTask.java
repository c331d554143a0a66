/*
 * Delayed step posted by the login show listener; if the login dialog is still showing when it
 * runs, it focuses the page controller's input and opens the keyboard.
 */
package unnamed;

class ShowLoginPanelTask
    implements ExecutableStep
{

    ShowLoginPanelTask(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void execute()
    {
        if(layout.loginDialog != null && layout.loginDialog.isShowing())
        {
            ClientHolder.getInstance().getDkkjClient().getPageController().focusInput();
            ClientHolder.getInstance().getDkkjClient().getPageController().showKeyboard();
        }
    }

    final FlowerHeadLayout layout;
}
