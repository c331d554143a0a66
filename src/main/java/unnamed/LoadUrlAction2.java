package unnamed;

/**
 * Deferred load of the stored url through the manager's client, passing the stored reload flag.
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
        this.pageManager.client.load(this.url, false, this.reloadFlag, null);
    }
}
