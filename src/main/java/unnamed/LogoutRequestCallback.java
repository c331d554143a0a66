package unnamed;

/**
 * The string form carries the server reply, "success" included, and LogoutResultTask handles it.
 * An exception is printed and then handled as an empty reply.
 */
class LogoutRequestCallback
    implements ErrorCallback
{

    LogoutRequestCallback(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void onError(Exception e)
    {
        e.printStackTrace();
        onError((String) null);
    }

    public void onError(String reply)
    {
        LogoutResultTask task = new LogoutResultTask(this, reply);
        ClientHolder.getInstance().getDkkjClient().execute(task);
    }

    final FlowerHeadLayout layout;
}
