package unnamed;

public class TextInputPanel extends EditField {
	public TextInputPanel() {
	}

	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new InputTextView(Engine.getHost().getContext(), this);

			// Initial text is set before init.
			if (text != null) {
				((InputTextView)view).setText(text);
			}

			((InputTextView)view).init();
		}
	}

	@Override
	public void layoutView() {
		applyLayout(-1, -2);
		text = attributes.get(AttributeNames.attrValue);

		if (text != null)  {
			// Whitespace is stripped from the value attribute, and null is left as is.
			text = stripWhitespace(text);
		}
	}

	@Override
	public void setLabel(String label) {
		text = label;
	}

	@Override
	public int getMeasuredHeight() {
		// Pushes the view's text to Engine under elementId. Returns 1 on success and 0 on failure,
		// and requires the view to exist.
		if (Engine.setValue(elementId, ((InputTextView) view).getText().toString())) {
			return 1;
		} else {
			AppLog.logDebug("head-hidden", "setvalue error:" + elementId);
		}

		return 0;
	}

	@Override
	public String getScriptLabel() {
      return text;
    }
}
