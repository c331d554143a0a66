package unnamed;

/**
 * Deferred task that tells the manager's client to refresh.
 */
class RefreshAction implements Task2 {
    final ListDataTask pageManager;
    
    RefreshAction(ListDataTask manager) {
        this.pageManager = manager;
    }
    
    @Override
    public void execute() {
        this.pageManager.client.refresh();
    }
}
