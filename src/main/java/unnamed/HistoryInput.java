/*
 * Input component that keeps a history of entered strings in preferences storage and shows it
 * through an SAutoCompleteTextView. layoutView reads the file name, key, limit and style
 * attributes. onCommand adds the field's current text, or a given string, to the stored history
 * only when no equal entry exists, then passes that text to the view's listener. cachedValue
 * mirrors the text for scripts: getDefaultText refreshes it from the view, while setLabel and
 * getScriptLabel touch only the cache.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SAutoCompleteTextView;

public class HistoryInput extends BaseLeafItem {
    private String maxLength;
    private String itemStyle;
    private String historyFile;
    private String cachedValue;
    private String styleName;
    private String historyKey;
    private String recordLimit;

    @Override
    public void onCommand(Object[] objects) {
        try {
            // A single empty-string argument saves the field's current text, and a single
            // non-empty argument is saved as given. Other argument counts do nothing, and any
            // exception is swallowed.
            if (objects != null && objects.length == 1 && objects[0].toString().equalsIgnoreCase("")) {
                // No value given: store the current input text
                ArrayStorage storage = new ArrayStorage();
                // Reads the historyFile field directly, so the recordbar.dat default applies only
                // after getHistoryFile has run once.
                storage.loadFromPreferences(page.getHost().getContext(), historyFile);

                // When the text is already stored, both saving and the listener call are skipped.
                if (!hasRecord(((SAutoCompleteTextView) view).getText(), storage)) {
                    storage.addItem(((SAutoCompleteTextView) view).getText());
                    storage.saveToPreferences(page.getHost().getContext(), historyFile);

                    if ((SAutoCompleteTextView) view != null) {
                        (((SAutoCompleteTextView) view)).notifyListener(((SAutoCompleteTextView) view).getText());
                    }
                }
            } else if (objects.length == 1 && !objects[0].toString().equals("")) {
                ArrayStorage storage = new ArrayStorage();
                storage.loadFromPreferences(page.getHost().getContext(), historyFile);

                if (!hasRecord(objects[0].toString(), storage)) {
                    storage.addItem(objects[0].toString());
                    storage.saveToPreferences(page.getHost().getContext(), historyFile);

                    if ((SAutoCompleteTextView) view != null) {
                        (((SAutoCompleteTextView) view)).notifyListener(objects[0].toString());
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Scans stored entries by their index keys "0" to size-1 and stops at the first exact,
     * case-sensitive match.
     */
    public boolean hasRecord(String record, ArrayStorage storage) {
        boolean result = false;

        for (int i = 0; i < storage.size(); i++) {
            Object value = storage.getItem("" + i);

            if (value.equals(record)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public String getItemStyle() {
        return itemStyle;
    }

    public String getRecordLimit() {
        return recordLimit;
    }

    public String getHistoryKey() {
        return historyKey;
    }

    public String getHistoryFile() {
        if (historyFile != null && !historyFile.equals("")) {
            return historyFile;
        } else {
            // The default name is written back to the field, so later reads, onCommand included,
            // see it.
            historyFile = "recordbar.dat";
            return historyFile;
        }
    }

    public String getStyleName() {
        return styleName;
    }

    @Override
    public void applyFullWidth() {
        if (view == null) {
            view = new SAutoCompleteTextView(page.getHost().getContext(), this);
            ((SAutoCompleteTextView) view).setThreshold(0);
            ((SAutoCompleteTextView) view).refresh();
        }
    }

    @Override
    public void layoutView() {
        setSize(-1, -2);
        historyFile = properties.get("historyfile");
        historyKey = properties.get(AttributeNames.attrType);
        cachedValue = properties.get(AttributeNames.attrValue);
        // maxLength falls back to "0"; recordLimit is set to "-1" below when missing or empty.
        maxLength = getAttribute("maxlength", "0");
        styleName = getAttributeOrEmpty(AttributeNames.attrHint);
        itemStyle = getAttributeOrEmpty(AttributeNames.attrInputType);
        recordLimit = getAttributeOrEmpty(AttributeNames.attrMaxMatch);

        if (recordLimit == null || recordLimit.equals("")) {
            recordLimit = "-1";
        }
    }

    @Override
    public void setLabel(String text) {
        // Only the cache changes; the view's text is set through onBindText.
        cachedValue = text;
    }

    @Override
    public String getDefaultText() {
        // Requires the view to exist; the cache is refreshed from it on every call.
        cachedValue = ((SAutoCompleteTextView) view).getText();
        return cachedValue;
    }

    @Override
    public String getScriptLabel() {
        return cachedValue;
    }

    @Override
    public void onBindText(String text) {
        try {
            ((SAutoCompleteTextView) view).setText(text);
        } catch (Exception e) {
        }
    }
}
