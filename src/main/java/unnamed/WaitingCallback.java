package unnamed;

class WaitingCallback implements ExecutableStep {

  final ClientCallThread task;

  WaitingCallback(final ClientCallThread clientCallThread) {
    task = clientCallThread;
  }

  @Override
  public void execute() {

    try {
      // notify requires holding the result monitor, which also makes ready visible to the waiter.
      synchronized (task.flag) {
        task.handler.invokeSetter(task.methodName,task.params);
        // Mark the call as finished and wake the thread waiting on the result
        task.flag.confirmed = true;
        task.flag.notify();
      }
    } catch (Exception e) {
      AppLog.logDebug("bug", task.methodName + " " + e.getMessage());
    }
  }
}
