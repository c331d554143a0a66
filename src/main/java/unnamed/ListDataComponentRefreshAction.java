package unnamed;

/**
 * Queued after overload attributes are applied. run only calls onDetach.
 */
class ListDataComponentRefreshAction implements ExecutableStep {
    final ListDataTask owner;
    final Component item;

    ListDataComponentRefreshAction(final ListDataTask owner, final Component item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        this.item.onDetach();
    }

}
