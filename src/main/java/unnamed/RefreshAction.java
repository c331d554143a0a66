package unnamed;

/**
 * Deferred task that closes the client's loading dialog.
 */
class RefreshAction implements ExecutableStep {
    final ListDataTask pageManager;
    
    RefreshAction(ListDataTask manager) {
        this.pageManager = manager;
    }
    
    @Override
    public void execute() {
        this.pageManager.client.dismissDeleteDialog();
    }
}
