/*
 * Singleton that runs dialog commands from scripts. sendToClient wraps a command in a
 * ScriptCommandTask and hands it to the Client taken from the ClientHolder listener's context, and
 * that task later calls handleCommand on the single DialogPanel.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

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

    public void sendToClient(String command, Object args[])
    {
        ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new ScriptCommandTask(this, command, args));
    }

    /**
     * Command names match case-insensitively, and unknown names are ignored. "add" reads three
     * arguments (label, image path, script) and "show" reads two (title, method); fewer arguments,
     * or null ones, throw.
     */
    public void handleCommand(String command, Object args[])
    {
        if(command.equalsIgnoreCase("clear"))
            dialogPanel.reset();
        else
        if(command.equalsIgnoreCase("add"))
        {
            DialogItemView item = new DialogItemView(ClientHolder.getInstance().getListener().getContext(), dialogPanel);
            item.setData(args[0].toString(),args[1].toString(),args[2].toString());
            dialogPanel.items.add(item);
        }
        else
        if(command.equalsIgnoreCase("show"))
        {
            dialogPanel.populateItems();
            dialogPanel.show(args[0].toString(),args[1].toString());
        }
    }
}
