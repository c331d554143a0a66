/*
 * A step that refreshes the manager's listComponent when run; listComponent must be non-null.
 */
package unnamed;

class PageRefreshAction implements ExecutableStep {
    final ListDataTask pageManager;
    
    PageRefreshAction(ListDataTask manager) {
        this.pageManager = manager;
    }
    
    @Override
    public void execute() {
        this.pageManager.listComponent.refresh();
    }
}
