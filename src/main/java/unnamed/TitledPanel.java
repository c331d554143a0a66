package unnamed;

public class TitledPanel extends TextElement {
	public TitledPanel() {

	}

	@Override
	public void layoutView() {
		setSize(-1, -2);
		// The label comes from the value attribute.
		text = properties.get(AttributeNames.attrValue);
	}
}
