/*
 * Dispatches taps on settings rows by their tag. The version-update row resolves its click target
 * against the server URL, shows a loading indicator and sends an async GET. The result of that GET
 * flows through UpdateDownloadCallback into SettingsView.checkVersion. The online-service row
 * opens a fixed page instead, and rows with any other tag are ignored.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

class SettingItemClickListener implements View.OnClickListener {
    final SettingsView settings;

    SettingItemClickListener(SettingsView settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof DkkjLinearDiv && v.getTag() != null && v.getTag().equals("updateVersion")) {
            DkkjLinearDiv div = (DkkjLinearDiv) v;
            // The resolved URL also replaces the stored server URL, so the next update tap
            // resolves its target against it.
            String url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), div.clickTarget);
            AppConfig.setServerUrl(url);
            LoginManager.getInstance().showLoading(settings.context, "正在加载...", false, false, null);
            LoginManager.getInstance().requestAsync(url, null, "GET", new UpdateDownloadCallback(this));
        } else if (v instanceof DkkjLinearDiv && v.getTag() != null && v.getTag().equals("opinion") && settings.context != null) {
            ActivityNavigator.openUrl(settings.context, "PageRequestCount", "configProcess_jsp_insertLoginState_ZXKF.action");
        }
    }
}
