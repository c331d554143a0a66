/*
 * Receives the outcome of the version-update request. An exception queues HideLoadingRunnable to
 * clear the loading indicator. A string result is passed to SettingsView.checkVersion for parsing.
 */
package unnamed;

class UpdateDownloadCallback implements ErrorCallback {
    final SettingItemClickListener parent;

    UpdateDownloadCallback(SettingItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Exception e) {
        HideLoadingRunnable hideLoadingRunnable = new HideLoadingRunnable(this);
        ClientHolder.getInstance().getDkkjClient().execute(hideLoadingRunnable);
    }

    @Override
    public void onError(String result) {
        // The indicator stays visible here until VersionCheckCallback dismisses it in its finally
        // block.
        parent.settings.checkVersion(result);
    }
}
