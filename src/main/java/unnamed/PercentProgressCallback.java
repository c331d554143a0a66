/*
 * Sets the rate text of fqjsq_view to values[position] followed by "%", and leaves it unchanged
 * when values is null or too short for the position.
 */
package unnamed;

import project.wyjq.view.fqjsq_view;

public class PercentProgressCallback implements StatusListener {
    final fqjsq_view view;

    final String[] values;

    public PercentProgressCallback(fqjsq_view view, String[] values) {
        this.view = view;
        this.values = values;
    }

    @Override
    public void onStatus(int position, String key) {
        if (values != null && values.length > position) {
            view.rateText.setText(values[position] + "%");
        }
    }
}
