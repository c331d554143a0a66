/*
 * Wraps a DateView as a page leaf item that holds a date string. layoutView sets the size and
 * reads the value-format, format, visible and attrOnSelectedChange attributes. applyFullWidth then
 * builds the view once, hides it when visible is "false", and fills dateText from the value
 * format, so layoutView has to run first. The picker opens on onStop or on a single "showDialog"
 * event argument. getMeasuredHeight pushes the view's display text into the page parameters under
 * elementId.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

public class DateTextTag extends BaseLeafItem {
	private String valueFormat;
	private String visibleFlag;
	private String format;
	private String valueKey;
	private String dateText;

	@Override
	public void onStop() {
		DateView dataPicker = (DateView) view;
		dataPicker.showPicker();
	}

	/**
	 * Pads one-digit values to two characters, e.g. 7 gives "07" while 12 stays "12".
	 */
	private static String addZero(int value) {
		return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
	}

	public String getValueFormat() {
		return this.valueFormat;
	}

	public void setValueFormat(String valueFormat) {
		this.valueFormat = valueFormat;
	}

	public String getValueKey() {
		return this.valueKey;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new DateView(page.getHost().getContext(), this);
			((DateView) view).initDate();
			if (visibleFlag.equalsIgnoreCase("false")) {
				((DateView) view).setVisibility(View.GONE);
			}
			this.setLabel("");
		}
	}

	@Override
	public void layoutView() {
		this.setSize(-1, -2);
		this.setValueFormat(properties.get("value-format"));
		this.setFormat(properties.get("format"));
		visibleFlag = properties.get(AttributeNames.attrVisible);
		this.valueKey = properties.get(AttributeNames.attrOnSelectedChange);
	}

	@Override
	public void setLabel(String value) {
		// A null or empty value builds a default date by replacing yyyy, mm and dd in the value
		// format; dd is not padded, so the 5th gives "5".
		if (value == null || value.equals("")) {
			Calendar calendar = Calendar.getInstance();
			String dateString = this.getValueFormat();
			if (calendar.get(Calendar.MONTH) == 0) {
				dateString = dateString
						.replaceAll("yyyy", "" + (calendar.get(Calendar.YEAR) - 1))
						.replaceAll("mm", "12")
						.replaceAll("dd", "" + calendar.get(Calendar.DAY_OF_MONTH));
			}
			else if (calendar.get(Calendar.MONTH) == 11) {
				dateString = dateString
						.replaceAll("yyyy", "" + (calendar.get(Calendar.YEAR) - 1))
						.replaceAll("mm", "11")
						.replaceAll("dd", "" + calendar.get(Calendar.DAY_OF_MONTH));
			}
			else {
				// Calendar.MONTH counts from 0, so the month written here is the previous one: in
				// May it is 4, giving "04".
				dateString = dateString
						.replaceAll("yyyy", "" + calendar.get(Calendar.YEAR))
						.replaceAll("mm", "" + addZero(calendar.get(Calendar.MONTH)))
						.replaceAll("dd", "" + calendar.get(Calendar.DAY_OF_MONTH));
			}
			dateText = dateString.trim();
		}
		else {
			dateText = value;
		}
	}

	@Override
	public void onEvent(Object[] args) {
		if (args == null || args.length != 1) {
			return;
		}
		if (args[0].toString().equalsIgnoreCase("showDialog")) {
			DateView dataPicker = (DateView) view;
			dataPicker.showPicker();
		}
	}

	@Override
	public String getDefaultText() {
		DateView dataPicker = (DateView) view;
		dateText = dataPicker.getDisplayText();
		return dateText;
	}

	@Override
	public int getMeasuredHeight() {
		DateView dataPicker = (DateView) view;
		// Returns 1 when the page accepts the value, and 0 after a debug log when it does not.
		if (!page.addParam(elementId, dataPicker.getDisplayText())) {
			AppLog.logDebug("head-hidden", "setvalue error:" + elementId);
			return 0;
		}
		return 1;

	}

	@Override
	public String getExtraText() {
		String value;
		// An empty dateText is rebuilt as the default date before returning.
		if (dateText != null && !dateText.equals("")) {
			value = dateText;
		}
		else {
			this.setLabel("");
			value = dateText;
		}
		return value;
	}

}
