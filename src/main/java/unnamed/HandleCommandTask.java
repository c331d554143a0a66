package unnamed;

/**
 * Task that passes one command and its params to the controller.
 */
class HandleCommandTask implements ExecutableStep {
    final String command;
    final ScriptMenuController manager;
    final Object[] params;

    HandleCommandTask(ScriptMenuController scriptMenuController, String command2, Object[] params2) {
        this.manager = scriptMenuController;
        this.command = command2;
        this.params = params2;
    }

    @Override
    public void execute() {
        this.manager.handleCommand(this.command, this.params);
    }

}
