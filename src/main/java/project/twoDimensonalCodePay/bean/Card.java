/*
 * Plain mutable holder of two String values, cardIndex and cardNum, with getters and setters and
 * no validation or defaults.
 */
package project.twoDimensonalCodePay.bean;

public class Card {
    private String cardIndex;
    private String cardNum;

    public String getCardIndex() {
        return cardIndex;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
