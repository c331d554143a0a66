/*
 * Captures a DialogBridge command and its arguments so the Client can run it later; execute
 * replays them through handleCommand.
 */
package unnamed;

class ScriptCommandTask
    implements ExecutableStep
{
    final DialogBridge owner;
    final String command;
    final Object args[];

    ScriptCommandTask(DialogBridge bridge, String commandName, Object arguments[])
    {
        owner = bridge;
        command = commandName;
        args = arguments;
    }

    @Override
    public void execute()
    {
        owner.handleCommand(command, args);
    }
}
