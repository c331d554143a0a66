/*
 * Carries the data for one screen as a mutable bean: display strings, four Link values and a list
 * of Card entries, each with a getter and a setter. No method checks or converts anything. Every
 * setter stores the argument as given and every getter returns the stored reference, so any field
 * never set reads as null. Callers fill it field by field and read it back in any order.
 */
package project.twoDimensonalCodePay.bean;

import java.util.List;

public class TDCPIndexInfo {
    private String adsPic;
    private Link agreementLink;
    private Link applyCardLink;
    private String btnText;
    /**
     * Holds the caller's list reference itself, so later changes to that list show through
     * getCardList, and a null or empty list is kept as it is.
     */
    private List<Card> cardList;
    /**
     * defaultCardIndex and defaultCardNum are the same pair of strings a Card carries, but nothing
     * here ties them to an entry in cardList.
     */
    private String defaultCardIndex;
    private String defaultCardNum;
    private String footText;
    private String headText;
    private Link helpLink;
    private String noCardImg;
    private String noCardText;
    private String outOfLimitTips;
    /**
     * Kept as raw text; no time parsing or format check happens in this class.
     */
    private String refreshTime;
    private Link resetCardLink;
    private String toDemsionalCode;
    /**
     * userState is a free String; no set of allowed values is enforced here.
     */
    private String userState;

    public String getAdsPic() {
        return adsPic;
    }

    public Link getAgreementLink() {
        return agreementLink;
    }

    public Link getApplyCardLink() {
        return applyCardLink;
    }

    public String getBtnText() {
        return btnText;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public String getDefaultCardIndex() {
        return defaultCardIndex;
    }

    public String getDefaultCardNum() {
        return defaultCardNum;
    }

    public String getFootText() {
        return footText;
    }

    public String getHeadText() {
        return headText;
    }

    public Link getHelpLink() {
        return helpLink;
    }

    public String getNoCardImg() {
        return noCardImg;
    }

    public String getNoCardText() {
        return noCardText;
    }

    public String getOutOfLimitTips() {
        return outOfLimitTips;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public Link getResetCardLink() {
        return resetCardLink;
    }

    public String getToDemsionalCode() {
        return toDemsionalCode;
    }

    public String getUserState() {
        return userState;
    }

    public void setAdsPic(String adsPic) {
        this.adsPic = adsPic;
    }

    public void setAgreementLink(Link agreementLink) {
        this.agreementLink = agreementLink;
    }

    public void setApplyCardLink(Link applyCardLink) {
        this.applyCardLink = applyCardLink;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Stores the reference without copying; passing null makes getCardList return null.
     */
    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public void setDefaultCardIndex(String defaultCardIndex) {
        this.defaultCardIndex = defaultCardIndex;
    }

    public void setDefaultCardNum(String defaultCardNum) {
        this.defaultCardNum = defaultCardNum;
    }

    public void setFootText(String footText) {
        this.footText = footText;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public void setHelpLink(Link helpLink) {
        this.helpLink = helpLink;
    }

    public void setNoCardImg(String noCardImg) {
        this.noCardImg = noCardImg;
    }

    public void setNoCardText(String noCardText) {
        this.noCardText = noCardText;
    }

    public void setOutOfLimitTips(String outOfLimitTips) {
        this.outOfLimitTips = outOfLimitTips;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setResetCardLink(Link resetCardLink) {
        this.resetCardLink = resetCardLink;
    }

    public void setToDemsionalCode(String toDemsionalCode) {
        this.toDemsionalCode = toDemsionalCode;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }
}
