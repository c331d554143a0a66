/*
 * Plain holder pairing display text with a value; both stay null until set.
 */
package unnamed;

public class DropListItem {
	String text;
	String value;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
