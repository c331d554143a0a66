/*
 * Marker overlay on the store map. Tapping any item toasts the current store's name, and taps
 * elsewhere on the map are left to other handlers.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import project.PreferencialAround.activity.DKStoreLocatePage;

public class StoreOverlay extends ItemizedOverlay<OverlayItem> {

    final DKStoreLocatePage page;

    public StoreOverlay(DKStoreLocatePage page, Drawable drawable, MapView mapView) {
        super(drawable, mapView);
        this.page = page;
    }

    @Override
    public boolean onTap(int i) {
        // The item index is ignored, so every item shows the same store name.
        Toast.makeText(page.getApplicationContext(), "" + DKStoreLocatePage.getStore(page).name, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        // Returning false leaves map taps unconsumed.
        return false;
    }
}
