/*
 * Stores the page directly as the server URL, then sends a POST request with the flag fixed at
 * true.
 */
package unnamed;

final class PostPageLoadTask implements ExecutableStep {
    final String page;

    PostPageLoadTask(String page) {
        this.page = page;
    }

    @Override
    public void execute() {
        AppConfig.setServerUrl(this.page);
        ClientHolder.getInstance().getListener().request("POST", true);
    }

}
