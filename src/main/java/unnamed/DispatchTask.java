/*
 * Deferred step queued by ScriptDispatcher.postCall. When run, it forwards the stored action name
 * and argument array to the dispatcher's handleCall.
 */
package unnamed;

class DispatchTask implements ExecutableStep {
   final ScriptDispatcher owner;
   final String name;
   final Object[] args;

   DispatchTask(ScriptDispatcher owner, String name, Object[] args) {
      this.owner = owner;
      this.name = name;
      this.args = args;
   }

   @Override
   public void run() {
      this.owner.handleCall(this.name, this.args);
   }
}
