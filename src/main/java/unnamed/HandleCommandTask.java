/*
 * Step that forwards a command name and its parameters to the menu controller's handleCommand, so
 * menu changes happen wherever the client runs its steps.
 */
package unnamed;

class HandleCommandTask implements ExecutableStep {
    final String command;
    final ScriptMenuController manager;
    final Object[] params;

    HandleCommandTask(ScriptMenuController scriptMenuController, String command, Object[] params) {
        this.manager = scriptMenuController;
        this.command = command;
        this.params = params;
    }

    @Override
    public void execute() {
        this.manager.handleCommand(this.command, this.params);
    }

}
