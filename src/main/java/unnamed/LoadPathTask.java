/*
 * Optionally updates the server URL and then reloads the client's page.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class LoadPathTask implements ExecutableStep {
    final Client client;
    final String path;

    LoadPathTask(String path, Client client) {
        this.path = path;
        this.client = client;
    }

    @Override
    public void execute() {
        // An empty path leaves the server URL untouched, so the reload uses the current URL; any
        // other path is first resolved against it.
        if(!StringUtils.isEmpty(this.path)) {
            AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), this.path));
        }
        this.client.reloadPage();
    }

}
