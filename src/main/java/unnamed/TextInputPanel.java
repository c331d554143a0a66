package unnamed;

public class TextInputPanel extends EditField {
	public TextInputPanel() {
	}

	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new InputTextView(page.getHost().getContext(), this);

			// Initial text is set before init.
			if (label != null) {
				((InputTextView)view).setText(label);
			}

			((InputTextView)view).init();
		}
	}

	@Override
	public void layoutView() {
		setSize(-1, -2);
		label = properties.get(AttributeNames.attrValue);

		if (label != null)  {
			// Whitespace is stripped from the value attribute, and null is left as is.
			label = stripWhitespace(label);
		}
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getMeasuredHeight() {
		// Pushes the view's text to the page under elementId. Returns 1 on success and 0 on failure,
		// and requires the view to exist.
		if (page.addParam(elementId, ((InputTextView) view).getText().toString())) {
			return 1;
		} else {
			AppLog.logDebug("head-hidden", "setvalue error:" + elementId);
		}

		return 0;
	}

	@Override
	public String getScriptLabel() {
      return label;
    }
}
