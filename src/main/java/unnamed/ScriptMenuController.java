/*
 * Singleton that turns text commands into menu operations. postCommand queues a HandleCommandTask
 * on the client, which later calls handleCommand to clear, add to or show a lazily created
 * ScriptMenu.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public final class ScriptMenuController {
    static ScriptMenuController instance = new ScriptMenuController();
    ScriptMenu menu = null;

    public static ScriptMenuController getInstance() {
        return instance;
    }

    public void postCommand(String command, Object[] params) {
        ((Client) ClientHolder.getInstance().getListener().getContext()).execute(new HandleCommandTask(this, command, params));
    }

    public void handleCommand(String command, Object[] params) {
        // The menu is created on the first command and reused after that.
        if(this.menu == null) {
            this.menu = new ScriptMenu();
        }
        if(command.equalsIgnoreCase("clear")) {
            this.menu.reset();
        } else if(command.equalsIgnoreCase("add")) {
            ActionButton item = new ActionButton(ClientHolder.getInstance().getListener().getContext(), this.menu);
            // "add" reads three params, and each is converted with toString.
            item.setData(params[0].toString(), params[1].toString(), params[2].toString());
            this.menu.items.add(item);
        } else if(command.equalsIgnoreCase("show")) {
            this.menu.populateItems();
            // "show" reads two params; any command other than clear, add or show is ignored.
            this.menu.show(params[0].toString(), params[1].toString());
        }
    }
}
