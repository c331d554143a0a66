/*
 * Resolves path against the stored server URL and saves the result as the new server URL. It then
 * issues a GET request, passing the flag through.
 */
package unnamed;

final class GetFlagRequestTask implements ExecutableStep {
    final boolean flag;
    final String path;

    GetFlagRequestTask(String path, boolean postMode) {
        this.path = path;
        this.flag = postMode;
    }

    @Override
    public void execute() {
        AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), this.path));
        ClientHolder.getInstance().getListener().request("GET", this.flag);
    }

}
