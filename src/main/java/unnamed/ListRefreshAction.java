/*
 * Queued by finishListUpdate in async mode to attach the items of the task's listComponent.
 */
package unnamed;

class ListRefreshAction implements ExecutableStep {
    final ListDataTask owner;

    ListRefreshAction(final ListDataTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.listComponent.attachItems();
    }

}
