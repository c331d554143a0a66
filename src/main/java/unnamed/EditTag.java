package unnamed;

public class EditTag extends BaseItem2 {
	private String value;
	private String valueFormat;

	public String getValueFormat() {
		return this.valueFormat;
	}

	public void setValueFormat(String valueFormat) {
		this.valueFormat = valueFormat;
	}

	@Override
	public void applyFullWidth() {
		if (element == null) {
			element = new DateTimeView(AnimationRunnable.getOwner().getContext(), this);
			((DateTimeView) element).initDefaults();
		}
	}

	@Override
	public void layoutView() {
		this.setSize(-1, -2);
		// value and valueFormat come from the attributes, so this must run before getText can
		// return the configured value.
		value = attributes.get(AttributeNames.attrValue);
		valueFormat = attributes.get("value-format");
	}

	@Override
	public void setLabel(String value) {
		this.value = value;
	}

	@Override
	public String readText() {
		DateTimeView picker = (DateTimeView) element;
		value = picker.getDisplayText();
		return value;
	}

	@Override
	public int checkValue() {
		// Returns 1 when the picker text was stored under elementId, and 0 otherwise.
		DateTimeView picker = (DateTimeView) element;
		if (!AnimationRunnable.setValue(this.elementId, picker.getDisplayText())) {
			AppLog.logDebug("head-hidden", "setvalue error:" + elementId);
			return 0;
		}
		return 1;

	}

	/**
	 * Returns the value cached by layoutView, setLabel or the last readText, not the picker's
	 * current text.
	 */
	@Override
	public String getText() {
		return value;
	}

}
