/*
 * Step queued through the client when the update request fails, to hide the loading indicator that
 * the settings row showed before the request.
 */
package unnamed;

class HideLoadingRunnable implements ExecutableStep {
    final UpdateDownloadCallback parent;

    HideLoadingRunnable(UpdateDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LoginManager.getInstance().dismissLoading();
    }
}
