/*
 * Queued in non-async mode; it refreshes the container, which must be a ListContainer.
 */
package unnamed;

class ListItemRefreshAction implements ExecutableStep {
    final ListDataTask owner;
    final Component item;

    ListItemRefreshAction(final ListDataTask owner, final Component item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        ((ListContainer) this.item).refresh();
    }

}
