package unnamed;

/**
 * Passes the task's updated flag to setLoading; needs a non-null formComponent, which
 * GetDataTask checks before posting.
 */
class DataReadyAction implements ExecutableStep {
    final GetDataTask task;
    
    DataReadyAction(GetDataTask task) {
        this.task = task;
    }
    
    @Override
    public void execute() {
        this.task.pageManager.formComponent.setLoading(this.task.updated);
    }
}
