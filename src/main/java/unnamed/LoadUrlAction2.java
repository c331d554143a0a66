package unnamed;

/**
 * Deferred: shows the stored text in the client's loading dialog, passing the stored flag.
 */
class LoadUrlAction2 implements Task2 {
    final ListDataTask pageManager;
    final String url;
    final boolean reloadFlag;
    
    LoadUrlAction2(ListDataTask manager, String url, boolean reload) {
        this.pageManager = manager;
        this.url = url;
        this.reloadFlag = reload;
    }
    
    @Override
    public void execute() {
        this.pageManager.client.showConfirmDialog(this.url, false, this.reloadFlag, null);
    }
}
