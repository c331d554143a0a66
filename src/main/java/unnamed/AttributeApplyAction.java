/*
 * Copies a node's attributes onto a component as a step run by the client, then lowers the task's
 * pendingCount so that the polling loop in runWithRetry can finish.
 */
package unnamed;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class AttributeApplyAction implements ExecutableStep {
	final DataTask task;
	final int length;
	final NamedNodeMap attributes;
	final Component component;

	AttributeApplyAction(DataTask task, int length, NamedNodeMap attributes, Component component) {
		this.task = task;
		this.length = length;
		this.attributes = attributes;
		this.component = component;
	}

	@Override
	public void run() {
		// An early return skips the decrement. The polling loop in runWithRetry also exits on
		// requestCancelled.
		if (task.requestCancelled) {
			return;
		}

		// Starts at index 1 because updateComponent has already read item 0 as the id, so the id
		// is never applied as a property.
		for (int i = 1; i < length; i++) {
			Node nodeAttr = attributes.item(i);
			String attrName = nodeAttr.getNodeName();
			String attrValue = nodeAttr.getNodeValue();
			attrName = attrName.toLowerCase();
			component.putPropertyIfAllowed(attrName, attrValue);
		}

		task.pendingCount--;
	}
}
