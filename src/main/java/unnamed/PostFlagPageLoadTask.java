/*
 * Stores the page directly as the server URL through the single-argument setter, then issues a
 * POST request that passes the flag through.
 */
package unnamed;

final class PostFlagPageLoadTask implements ExecutableStep {
    final boolean flag;
    final String page;

    PostFlagPageLoadTask(String page, boolean postMode) {
        this.page = page;
        this.flag = postMode;
    }

    @Override
    public void execute() {
        AppConfig.setServerUrl(this.page);
        ClientHolder.getInstance().getListener().request("POST", this.flag);
    }

}
