/*
 * Plain holder for one card row's label, card number, status string and list position; strings
 * default to empty and position to zero, so getters return non-null values unless a setter is
 * given null.
 */
package unnamed;

public class CardItem
{
	String label = "";
	
	String cardNumber = "";
	
	String status = "";
	
	int position = 0;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}

	public void setCardNumber(String number)
	{
		cardNumber = number;
	}
	
	public String getCardNumber() {
		return cardNumber;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}

}
