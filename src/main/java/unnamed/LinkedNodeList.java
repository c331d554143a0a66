/*
 * A singly linked list that keeps only a head pointer, so add walks the whole chain to reach the
 * tail.
 */
package unnamed;

public class LinkedNodeList {
	public LinkedNode head;

	public LinkedNodeList() {

	}

	public LinkedNode getHead() {
		return head;
	}

	public void add(Object value) {
		LinkedNode node = new LinkedNode(value);

		if (head == null) {
			head = node;
		} else {
			LinkedNode last = head;
			while (last.next != null) {
				last = last.next;
			}
			last.next = node;
		}
	}

	public void remove(Object value) {
		LinkedNode before = null;
		LinkedNode loop = head;
		while (loop != null) {
			// Matches by reference (==), not equals, and unlinks only the first match; with no
			// match the list is unchanged.
			if (loop.getValue() == value) {
				if (before != null) {
					before.next = loop.next;
				} else {
					head = head.next;
				}
				break;
			} else {
				before = loop;
				loop = loop.next;
			}
		}
	}
}
