/*
 * Holds one detail entry for a card list row: a name, a workday value and a holiday value, each
 * starting as placeholder text until its setter replaces it.
 */
package unnamed;

public class CardDetail {
	String cardName = "CardName";
	String cardWorkday = "CardWorkday";
	String cardHoliday = "CardHoliday";
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCardWorkday() {
		return cardWorkday;
	}
	public void setCardWorkday(String cardWorkday) {
		this.cardWorkday = cardWorkday;
	}
	public String getCardHoliday() {
		return cardHoliday;
	}
	public void setCardHoliday(String cardHoliday) {
		this.cardHoliday = cardHoliday;
	}
}
