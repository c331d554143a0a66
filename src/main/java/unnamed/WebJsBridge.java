/*
 * Receives commands for a CommonWebPage through the LogWriter interface: print loads the given URL
 * in the page, and printf picks an action by searching the command string for a keyword. Arguments
 * arrive as objects whose string forms may carry quotes, so each text argument has its double and
 * single quotes stripped before use. Keywords are matched as substrings in the order written, so
 * the first one found wins.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import project.commonWeb.activity.CommonWebPage;

public class WebJsBridge implements LogWriter {
    final CommonWebPage page;

    public WebJsBridge(CommonWebPage page) {
        this.page = page;
    }

    @Override
    public void print(Object value) {
        this.page.webUrl = ((String) value);
        CommonWebPage.startLoadPage(this.page);
    }

    @Override
    public void printf(String cmd, Object... args) {
        if (StringUtils.isEmpty(cmd)) {
            return;
        }
        // The exitPage, wxShare and doGet tests are case-sensitive, while the two popup commands
        // are matched after lowercasing both sides.
        if (cmd.contains("exitPage")) {
            this.page.finish();
        } else if (cmd.contains("wxShare")) {
            // Needs exactly four arguments, in the order url, title, description, image; any other
            // count does nothing.
            if ((args == null) || (args.length != 4)) {
                return;
            }
            String shareUrl = args[0].toString();
            shareUrl = shareUrl.replace("\"", "");
            shareUrl = shareUrl.replace("'", "");
            String shareTitle = args[1].toString();
            shareTitle = shareTitle.replace("\"", "");
            shareTitle = shareTitle.replace("'", "");
            String shareDesc = args[2].toString();
            shareDesc = shareDesc.replace("\"", "");
            shareDesc = shareDesc.replace("'", "");
            String shareImage = args[3].toString();
            shareImage = shareImage.replace("\"", "");
            shareImage = shareImage.replace("'", "");
            // Only the title and description are URL-decoded; the url and image are passed on as
            // stripped. If decoding throws, whichever text had not yet been decoded stays as
            // stripped.
            try {
                shareTitle = URLDecoder.decode(shareTitle, "utf-8");
                shareDesc = URLDecoder.decode(shareDesc, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WeChatShare.setContext(CommonWebPage.getHostActivity(this.page));
            WeChatShare.invoke("shareWebpage", new Object[]{"", shareImage, shareTitle, shareDesc, shareUrl});
        } else if (cmd.contains("doGet")) {
            if ((args == null) || (args.length != 1)) {
                return;
            }
            String link = args[0].toString();
            link = link.replace("\"", "");
            link = link.replace("'", "");
            ActivityNavigator.openUrl(this.page.webViewLayout.getContext(), link, link);
        } else if (cmd.toLowerCase().contains("showPopupWindowByServerPwd".toLowerCase())) {
            if ((args == null) || (args.length != 1)) {
                return;
            }
            // The URL is stored first because WebShowCallback.onConfirm loads page.webUrl once the
            // dialog is confirmed.
            this.page.webUrl = ((String) args[0]);

            this.page.dialogHelper.setCallback(new WebShowCallback(WebJsBridge.this));
            this.page.dialogHelper.display();
        } else if (cmd.toLowerCase().contains("showPopupWindowByBindCard".toLowerCase())) {
            this.page.popupView.display();
        }
    }
}
