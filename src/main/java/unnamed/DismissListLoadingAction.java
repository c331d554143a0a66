package unnamed;

/**
 * Deferred task that closes the client's loading dialog.
 */
class DismissListLoadingAction implements ExecutableStep {
    final ListDataTask pageManager;
    
    DismissListLoadingAction(ListDataTask manager) {
        this.pageManager = manager;
    }
    
    @Override
    public void execute() {
        this.pageManager.client.dismissDeleteDialog();
    }
}
