package unnamed;

import com.lanvelix.creditspace.Client;

/**
 * Singleton that routes script commands to one shared DialogPanel.
 */
public final class DialogBridge
{
    static DialogBridge instance = new DialogBridge();
    DialogPanel dialogPanel;

    private DialogBridge()
    {
        dialogPanel = null;
        dialogPanel = new DialogPanel();
    }

    public static DialogBridge getInstance()
    {
        return instance;
    }

    /**
     * Defers the command through Client.execute; the listener context must be a Client.
     */
    public void sendToClient(String s, Object aobj[])
    {
        ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new ScriptCommandTask(this, s, aobj));
    }

    /**
     * Commands are case-insensitive, and unknown ones are ignored. "add" reads three arguments
     * (label, image path, script) and "show" reads two.
     */
    public void handleCommand(String s, Object aobj[])
    {
        if(s.equalsIgnoreCase("clear"))
            dialogPanel.reset();
        else
        if(s.equalsIgnoreCase("add"))
        {
            DialogItemView dialogitemview = new DialogItemView(ClientHolder.getInstance().getListener().getContext(), dialogPanel);
            dialogitemview.setData(aobj[0].toString(),aobj[1].toString(),aobj[2].toString());
            dialogPanel.items.add(dialogitemview);
        }
        else
        if(s.equalsIgnoreCase("show"))
        {
            dialogPanel.populateItems();
            dialogPanel.show(aobj[0].toString(),aobj[1].toString());
        }
    }
}
