/*
 * Interprets the version-update response text and shows the result. An empty or unrecognised text
 * shows a toast. Text containing success01 shows an up-to-date notice, and text containing
 * success02 shows a cancel/update dialog. Dialogs are stored in the client's shared alertDialog
 * field, which the dialog listeners dismiss and clear, and the loading indicator is dismissed on
 * every path.
 */
package unnamed;

class VersionCheckCallback implements ExecutableStep {
    final SettingsView settingsView;
    final String url;

    VersionCheckCallback(SettingsView settingsView, String url) {
        this.settingsView = settingsView;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // A null or empty response means the request produced nothing, so a generic
            // network-error toast is shown.
            if (StringUtils.isEmpty(url)) {
                settingsView.showToast("亲,网络请求异常,请稍后再试");
            } else if (url.indexOf("success01") > -1) {
                // already up to date: text after '#' is the current version
                String str = url.substring(url.indexOf("#") + 1);
                LatestVersionDismissClickListener listener = new LatestVersionDismissClickListener(this);
                // The version after the first '#' fills the message. For example "success01#3.0"
                // shows 3.0, and without any '#' the whole text follows the V.
                ClientHolder.getInstance().getDkkjClient().alertDialog = UiHelper.getInstance().showPopupDialog(settingsView.context,
                        new Object[]{"提示", "您当前的版本V" + str + "已是最新版本。", "1"}, listener, null);
            } else if (url.indexOf("success02") > -1) {
                // update available: '#'-separated download url, version and file size
                String[] parts = url.split("#");
                // Expects at least four '#'-separated parts. For example "success02#U#2.1#5MB"
                // gives URL U, version 2.1 and size 5MB. Fewer parts throw and land in the catch.
                String updateUrl = parts[1];
                String version = parts[2];
                String size = parts[3];
                UpdateConfirmClickListener updateListener = new UpdateConfirmClickListener(this, updateUrl);
                CancelDialogClickListener cancelListener = new CancelDialogClickListener(this);
                String message = "当前有新的版本V" + version + "，是否更新?\\r\\n更新文件大小为" + size + "，建议在WIFI环境下更新。";
                ClientHolder.getInstance().getDkkjClient().alertDialog = UiHelper.getInstance().showPopupDialog(settingsView.context,
                        new Object[]{"提示", message, "2", "取消#更新"}, updateListener, cancelListener);
            } else {
                // Any other text is shown verbatim as a toast.
                settingsView.showToast(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, failure or an exception, so the indicator shown by
            // SettingItemClickListener is always dismissed.
            LoginManager.getInstance().dismissLoading();
        }
    }
}
