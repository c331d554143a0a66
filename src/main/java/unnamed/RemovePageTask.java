/*
 * Step that asks the page navigator to show the stored page.
 */
package unnamed;

final class RemovePageTask implements ExecutableStep {
    final WebPage page;

    RemovePageTask(WebPage page) {
        this.page = page;
    }

    @Override
    public void execute() {
        PageNavigator.getInstance().showPage(this.page);
    }

}
