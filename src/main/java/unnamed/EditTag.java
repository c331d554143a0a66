package unnamed;

public class EditTag extends BaseLeafItem {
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
		if (view == null) {
			view = new DateTimeView(page.getHost().getContext(), this);
			((DateTimeView) view).initDefaults();
		}
	}

	@Override
	public void layoutView() {
		this.setSize(-1, -2);
		// value and valueFormat come from the attributes, so this must run before getExtraText can
		// return the configured value.
		value = properties.get(AttributeNames.attrValue);
		valueFormat = properties.get("value-format");
	}

	@Override
	public void setLabel(String value) {
		this.value = value;
	}

	@Override
	public String getDefaultText() {
		DateTimeView picker = (DateTimeView) view;
		value = picker.getDisplayText();
		return value;
	}

	@Override
	public int getMeasuredHeight() {
		// Returns 1 when the picker text was stored under elementId, and 0 otherwise.
		DateTimeView picker = (DateTimeView) view;
		if (!page.addParam(this.elementId, picker.getDisplayText())) {
			AppLog.logDebug("head-hidden", "setvalue error:" + elementId);
			return 0;
		}
		return 1;

	}

	/**
	 * Returns the value cached by layoutView, setLabel or the last getDefaultText, not the picker's
	 * current text.
	 */
	@Override
	public String getExtraText() {
		return value;
	}

}
