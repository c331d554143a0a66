package unnamed;

public class TextBlockElement extends TextElement {
	public TextBlockElement() {

	}

	@Override
	public void layoutView() {
		setSize(-1, -2);
		// The label comes from the value attribute.
		text = properties.get(AttributeNames.attrValue);
	}
}
