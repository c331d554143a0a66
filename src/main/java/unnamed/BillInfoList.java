/*
 * A list container whose view is a BillInfoView rather than an item layout. It copies incoming
 * string maps into its own properties, builds its view once, and recycles that view before the
 * base destroy runs.
 */
package unnamed;

import java.util.Map;

public class BillInfoList extends ListContainer {


    public void mergeData(Map<String, String> data) {
        if (data != null && data.size() > 0) {

            // A map equal to the current properties is skipped. Otherwise every entry is put, so
            // matching keys are overwritten and other existing keys stay.
            if (!data.equals(this.properties)) {
                for (Map.Entry<String, String> item : data.entrySet()) {
                    this.properties.put(item.getKey(), item.getValue());
                }
            }

        }
    }


    @Override
    public void destroy(boolean recursive) {
        if (view != null) {
            ((BillInfoView) view).recycle();
        }

        super.destroy(true);
        AppLog.logInfo("test", "DkkjBillInfo_destroy");
    }

    @Override
    public void applyFullWidth() {
        if (view == null) {
            // Unlike ListContainer.applyFullWidth, this builds no pending items; a second call
            // with a view present does nothing.
            this.view = new BillInfoView(page.getHost()
                    .getContext(), this);
            ((BillInfoView) this.view).refresh();
        }
    }

    @Override
    public void layoutView() {
        super.layoutView();
        this.mergeData((Map<String, String>) properties);
    }
}
