/*
 * Resolves path relative to the stored server URL and saves it back, then issues a GET request
 * with the flag fixed at true.
 */
package unnamed;

final class GetRequestTask implements ExecutableStep {
    final String path;

    GetRequestTask(String path) {
        this.path = path;
    }

    @Override
    public void execute() {
        AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), this.path));
        ClientHolder.getInstance().getListener().request("GET", true);
    }

}
