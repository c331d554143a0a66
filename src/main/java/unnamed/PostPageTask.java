package unnamed;

/**
 * Sets the page URL through the two-argument setter, then issues a POST.
 */
final class PostPageTask implements ExecutableStep {
    final String page;

    PostPageTask(String page2) {
        this.page = page2;
    }

    @Override
    public void execute() {
        AppConfig.setServerUrl(this.page, true);
        ClientHolder.getInstance().getListener().request("POST", true);
    }

}
