/*
 * Holds three strings that start empty; first and third have getters, while second can only be
 * set.
 */
package unnamed;

public class CardSummary {
    String first = "";
    String second = "";
    String third = "";
    
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getThird() {
		return third;
	}
	public void setSecond(String second) {
		this.second = second;
	}
	public void setThird(String third) {
		this.third = third;
	}
}
