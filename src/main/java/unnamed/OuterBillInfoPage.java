package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OuterBillInfoPage extends ListContainer {

    /**
     * Copies entries into properties, overwriting duplicate keys; null, empty or equal maps are
     * ignored. properties must be a HashMap.
     */
    public void mergeParams(Map<String, String> param) {
        if (param != null && param.size() > 0 && !param.equals(properties)) {
            Set<Map.Entry<String, String>> entry = param.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entry.iterator();
            Map.Entry<String, String> input = null;
            while (iterator.hasNext()) {
                input = iterator.next();
                properties.put(input.getKey(),
                        input.getValue());
            }
        }

    }

    @Override
    public void destroy(boolean force) {
        ((OtherBankBillInfoView) view).recycle();
        // The parent is always destroyed with force true, whatever was passed.
        super.destroy(true);
        AppLog.logInfo("test", "DkkjOuterBillInfo destroy");
    }

    @Override
    public void applyFullWidth() {
        // The view is built only once; later calls leave it as is.
        if (this.view == null) {
            this.view = new OtherBankBillInfoView(page.getHost().getContext(), this);
            this.applyVisibility();
            ((OtherBankBillInfoView) this.view).refresh();
        }
    }

    @Override
    public void layoutView() {
        super.layoutView();
        mergeParams((Map) properties);
    }
}
