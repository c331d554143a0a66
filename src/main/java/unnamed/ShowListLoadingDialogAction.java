package unnamed;

/**
 * Deferred: shows the stored text in the client's loading dialog, passing the stored flag.
 */
class ShowListLoadingDialogAction implements ExecutableStep {
    final ListDataTask pageManager;
    final String url;
    final boolean reloadFlag;
    
    ShowListLoadingDialogAction(ListDataTask manager, String url, boolean reload) {
        this.pageManager = manager;
        this.url = url;
        this.reloadFlag = reload;
    }
    
    @Override
    public void execute() {
        this.pageManager.client.showConfirmDialog(this.url, false, this.reloadFlag, null);
    }
}
