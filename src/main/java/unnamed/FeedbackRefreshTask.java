package unnamed;

class FeedbackRefreshTask
    implements ExecutableStep
{

    FeedbackRefreshTask(FeedbackRequestThread feedbackrequestthread)
    {
        thread = feedbackrequestthread;
    }

    /**
     * If the settings view does not exist yet, nothing is refreshed.
     */
    public void execute()
    {
        SettingsView settingsview = ClientHolder.getInstance().getDkkjClient().getMainView();
        if(settingsview != null)
            settingsview.refresh();
    }

    final FeedbackRequestThread thread;
}
