package unnamed;

/**
 * Passes all four values unchanged to the navigator's animated pop-to-page.
 */
final class PopToPageTask implements ExecutableStep {
    final WebPage context;
    final int data;
    final String page;
    final String path;

    PopToPageTask(WebPage context, int data, String page, String path) {
        this.context = context;
        this.data = data;
        this.page = page;
        this.path = path;
    }

    @Override
    public void execute() {
        PageNavigator.getInstance().popToPageWithAnimation(this.context, this.data, this.page, this.path);
    }

}
