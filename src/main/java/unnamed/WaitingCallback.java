package unnamed;

class WaitingCallback implements Task2 {

  final ClientCallThread task;

  WaitingCallback(final ClientCallThread clientCallThread) {
    task = clientCallThread;
  }

  @Override
  public void execute() {

    try {
      // notify requires holding the result monitor, which also makes ready visible to the waiter.
      synchronized (task.result) {
        task.owner.invoke(task.methodName,task.arguments);
        // Mark the call as finished and wake the thread waiting on the result
        task.result.ready = true;
        task.result.notify();
      }
    } catch (Exception e) {
      AppLog.logDebug("bug", task.methodName + " " + e.getMessage());
    }
  }
}
