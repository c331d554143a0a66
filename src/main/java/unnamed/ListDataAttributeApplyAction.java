package unnamed;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class ListDataAttributeApplyAction implements ExecutableStep {
    final ListDataTask owner;
    final int childCount;
    final NamedNodeMap attributes;
    final Component target;

    ListDataAttributeApplyAction(final ListDataTask owner, final int childCount, final NamedNodeMap attributes, final Component target) {
        this.owner = owner;
        this.childCount = childCount;
        this.attributes = attributes;
        this.target = target;
    }

    @Override
    public void run() {
        // Checked when the action runs, not when it is queued, so a cancel in between skips every
        // attribute.
        if (!this.owner.parseCancelled) {
            // Index 0 holds id, so applying starts at 1. childCount is the attribute count taken
            // when the action was queued.
            for (int i = 1; i < this.childCount; i++) {
                final Node attributeNode = this.attributes.item(i);
                final String n = attributeNode.getNodeName().toLowerCase();
                final String v = attributeNode.getNodeValue();
                this.target.putPropertyIfAllowed(n, v);
            }
        }
    }

}
