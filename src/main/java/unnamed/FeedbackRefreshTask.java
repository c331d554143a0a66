/*
 * Step queued by the feedback thread through the client's execute; it refreshes the client's main
 * view and does nothing when getMainView returns null.
 */
package unnamed;

class FeedbackRefreshTask
    implements ExecutableStep
{

    FeedbackRefreshTask(FeedbackRequestThread requestThread)
    {
        thread = requestThread;
    }

    public void execute()
    {
        SettingsView settingsView = ClientHolder.getInstance().getDkkjClient().getMainView();
        if(settingsView != null)
            settingsView.refresh();
    }

    final FeedbackRequestThread thread;
}
