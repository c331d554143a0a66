package unnamed;

public class SliderItemElement extends BaseLeafItem {

	private String text;
	private String value;

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void applyFullWidth() {
		// The view is created with no further initialisation call.
		if (this.view == null) {
			this.view = new StyledTextView(page.getHost()
					.getContext(), this);
		}
	}

	@Override
	public void layoutView() {
		setWrapContent();
		setText(properties.get(AttributeNames.attrText));
		setValue(properties.get(AttributeNames.attrValue));
		// label mirrors value, so the value attribute is reported, not the text.
		this.label = this.value;
	}

}
