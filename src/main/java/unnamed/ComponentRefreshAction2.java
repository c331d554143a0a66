package unnamed;

/**
 * Queued after overload attributes are applied. run only calls onDetach.
 */
class ComponentRefreshAction2 implements Task2 {
    final ListDataTask owner;
    final Component item;

    ComponentRefreshAction2(final ListDataTask owner, final Component item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        this.item.onDetach();
    }

}
