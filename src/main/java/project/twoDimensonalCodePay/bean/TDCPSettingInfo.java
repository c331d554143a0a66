/*
 * Mutable bean of five display strings and one Link, grouped as banlance and integral title/text
 * pairs plus a right title and link. Its getters and setters store and return references
 * unchanged, so unset fields read as null.
 */
package project.twoDimensonalCodePay.bean;

public class TDCPSettingInfo {
    /**
     * Field names keep the banlance spelling, so the accessors are getBanlanceText and
     * getBanlanceTitle.
     */
    private String banlanceText;
    private String banlanceTitle;
    private String integralText;
    private String integralTitle;
    /**
     * rightLink pairs with rightTitle instead of a text field and is the only non-String member.
     */
    private Link rightLink;
    private String rightTitle;

    public String getBanlanceText() {
        return banlanceText;
    }

    public String getBanlanceTitle() {
        return banlanceTitle;
    }

    public String getIntegralText() {
        return integralText;
    }

    public String getIntegralTitle() {
        return integralTitle;
    }

    public Link getRightLink() {
        return rightLink;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setBanlanceText(String banlanceText) {
        this.banlanceText = banlanceText;
    }

    public void setBanlanceTitle(String banlanceTitle) {
        this.banlanceTitle = banlanceTitle;
    }

    public void setIntegralText(String integralText) {
        this.integralText = integralText;
    }

    public void setIntegralTitle(String integralTitle) {
        this.integralTitle = integralTitle;
    }

    public void setRightLink(Link rightLink) {
        this.rightLink = rightLink;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }
}
