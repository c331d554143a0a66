package unnamed;

/**
 * Shows the given page through the navigator.
 */
final class RemovePageTask implements ExecutableStep {
    final WebPage page;

    RemovePageTask(WebPage page2) {
        this.page = page2;
    }

    @Override
    public void execute() {
        PageNavigator.getInstance().showPage(this.page);
    }

}
