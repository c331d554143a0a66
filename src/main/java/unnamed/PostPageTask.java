/*
 * Sets the page as the server URL through the two-argument setter with true, then POSTs with the
 * flag true.
 */
package unnamed;

final class PostPageTask implements ExecutableStep {
    final String page;

    PostPageTask(String page) {
        this.page = page;
    }

    @Override
    public void execute() {
        AppConfig.setServerUrl(this.page, true);
        ClientHolder.getInstance().getListener().request("POST", true);
    }

}
