/*
 * Queued in async mode after nested list items are built; it attaches them, so item must be a
 * ListContainer.
 */
package unnamed;

class ListItemLoadedAction implements ExecutableStep {
    final ListDataTask owner;
    final Component item;

    ListItemLoadedAction(final ListDataTask owner, final Component item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        ((ListContainer) this.item).attachItems();
    }

}
