package unnamed;

/**
 * The string form carries the server reply, "success" included, and LogoutResultTask handles it.
 * An exception is only printed.
 */
class LogoutRequestCallback
    implements ErrorCallback
{

    LogoutRequestCallback(FlowerHeadLayout flowerheadlayout)
    {
        layout = flowerheadlayout;
    }

    public void onError(Exception e)
    {
        e.printStackTrace();
    }

    public void onError(String s)
    {
        LogoutResultTask logoutresulttask = new LogoutResultTask(this, s);
        ClientHolder.getInstance().getDkkjClient().execute(logoutresulttask);
    }

    final FlowerHeadLayout layout;
}
