/*
 * Tells the component it is ready and then asks the listener to refresh, always in that order.
 */
package unnamed;

final class RefreshPageTask implements ExecutableStep {
    final Component page;

    RefreshPageTask(Component component) {
        this.page = component;
    }

    @Override
    public void execute() {
        this.page.onReady();
        ClientHolder.getInstance().getListener().refresh();
    }

}
