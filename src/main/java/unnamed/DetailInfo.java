package unnamed;

/**
 * One loan product entry (sjj, xkx or xjb) of the loan index response, filled by
 * LoanResponseParser. visible has a setter but no getter, and every field starts null.
 */
public class DetailInfo {
    private String id;
    private String visible;
    private String title;
    private String desc;
    private String remark;
    private String privilege;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
