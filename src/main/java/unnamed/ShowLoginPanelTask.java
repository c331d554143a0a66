package unnamed;

class ShowLoginPanelTask
    implements Task2
{

    ShowLoginPanelTask(FlowerHeadLayout flowerheadlayout)
    {
        layout = flowerheadlayout;
    }

    /**
     * Runs 800 ms after show and skips focus and keyboard if the dialog is no longer showing.
     */
    public void execute()
    {
        if(layout.loginDialog != null && layout.loginDialog.isShowing())
        {
            ClientHolder.getInstance().getDkkjClient().getLoginFormView().focusInput();
            ClientHolder.getInstance().getDkkjClient().getLoginFormView().showKeyboard();
        }
    }

    final FlowerHeadLayout layout;
}
