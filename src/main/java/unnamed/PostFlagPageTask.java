/*
 * Sets the page as the server URL through the two-argument setter with true, then sends a POST
 * request that passes the flag through.
 */
package unnamed;

final class PostFlagPageTask implements ExecutableStep {
    final boolean flag;
    final String page;

    PostFlagPageTask(String page, boolean postMode) {
        this.page = page;
        this.flag = postMode;
    }

    @Override
    public void execute() {
        AppConfig.setServerUrl(this.page, true);
        ClientHolder.getInstance().getListener().request("POST", this.flag);
    }

}
