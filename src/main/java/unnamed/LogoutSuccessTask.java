/*
 * Step that puts the header, then the main view, into the logged-out state.
 */
package unnamed;

class LogoutSuccessTask
    implements ExecutableStep
{

    LogoutSuccessTask(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void execute()
    {
        layout.onLoggedOut();
        ClientHolder.getInstance().getDkkjClient().getMainView().onLoggedOut();
    }

    final FlowerHeadLayout layout;
}
