package unnamed;

import android.view.View;
import android.widget.AdapterView;

import project.MyAction.activity.DKProductDetailsPage;

/**
 * Keeps the gallery in step with the spinner's position.
 */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final DKProductDetailsPage page;

    public SpinnerSelectionListener(DKProductDetailsPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        DKProductDetailsPage.getGallery(page).setSelectedIndex(position);
        // invalidate forces a redraw with the new position.
        DKProductDetailsPage.getGallery(page).invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
