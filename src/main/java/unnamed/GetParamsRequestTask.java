/*
 * Resolves path relative to the stored server URL and saves the result back. It then sends a GET
 * request that carries the given parameter array.
 */
package unnamed;

final class GetParamsRequestTask implements ExecutableStep {
    final String path;
    final Object[] params;

    GetParamsRequestTask(String path, Object[] params) {
        this.path = path;
        this.params = params;
    }

    @Override
    public void execute() {
        // Each run resolves against the URL left by the previous one, so repeated runs with
        // relative paths build on each other.
        AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), this.path));
        ClientHolder.getInstance().getListener().requestWithArgs("GET", this.params);
    }

}
