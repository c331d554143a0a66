package unnamed;

class LogoutSuccessTask
    implements Task2
{

    LogoutSuccessTask(FlowerHeadLayout flowerheadlayout)
    {
        layout = flowerheadlayout;
    }

    /**
     * Updates the header first, then the settings view.
     */
    public void execute()
    {
        layout.onLoggedOut();
        ClientHolder.getInstance().getDkkjClient().getMainView().onLoggedOut();
    }

    final FlowerHeadLayout layout;
}
