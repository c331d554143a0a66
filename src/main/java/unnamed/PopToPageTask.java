package unnamed;

/**
 * Passes all four values unchanged to the navigator's animated pop-to-page.
 */
final class PopToPageTask implements ExecutableStep {
    final WebPage context;
    final int data;
    final String page;
    final String path;

    PopToPageTask(WebPage context2, int data2, String page2, String path2) {
        this.context = context2;
        this.data = data2;
        this.page = page2;
        this.path = path2;
    }

    @Override
    public void execute() {
        PageNavigator.getInstance().popToPageWithAnimation(this.context, this.data, this.page, this.path);
    }

}
