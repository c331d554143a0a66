/*
 * A singly linked node holding any object; LinkedNodeList sets next directly.
 */
package unnamed;

public final class LinkedNode {

	private Object value;
	public LinkedNode next;

	public LinkedNode(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
