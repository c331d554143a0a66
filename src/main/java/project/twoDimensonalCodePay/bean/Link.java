package project.twoDimensonalCodePay.bean;

/**
 * One link from the JSON reply: its display text (HTML), the title and URL to open, the URL type
 * ("wap" or "action") and whether the web page shows its footer.
 */
public class Link {
    private String text;
    private String title;
    private String url;
    private String urlType;
    private String isShowFoot;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getIsShowFoot() {
        return isShowFoot;
    }
}
