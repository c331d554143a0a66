package unnamed;

/**
 * Passes the task's updated flag to refreshState; needs a non-null formComponent, which
 * GetDataTask checks before posting.
 */
class DataReadyAction implements Task2 {
    final GetDataTask task;
    
    DataReadyAction(GetDataTask task) {
        this.task = task;
    }
    
    @Override
    public void execute() {
        this.task.pageManager.formComponent.refreshState(this.task.updated);
    }
}
