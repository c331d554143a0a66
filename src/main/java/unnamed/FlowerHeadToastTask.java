package unnamed;

import android.widget.Toast;

class FlowerHeadToastTask
    implements ExecutableStep
{

    FlowerHeadToastTask(FlowerHeadLayout headLayout, String text)
    {
        layout = headLayout;
        message = text;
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
