package unnamed;

import android.widget.Toast;

class FlowerHeadToastTask
    implements ExecutableStep
{

    FlowerHeadToastTask(FlowerHeadLayout flowerheadlayout, String s)
    {
        layout = flowerheadlayout;
        message = s;
    }

    /**
     * Short toast on the client; the layout field is not read.
     */
    public void execute()
    {
        Toast.makeText(ClientHolder.getInstance().getDkkjClient(), message, 0).show();
    }

    final FlowerHeadLayout layout;
    final String message;
}
