/*
 * Reacts to a gallery selection by showing the chosen item's id in the card text and pushing its
 * link into the data holder with the "allrefresh" flag, then moving the gallery's selected index.
 * All state lives in the SDkkjMyRightView it is given.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public ItemSelectedListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long rowId) {
        // position must index galleryItems; a null entry skips the refresh but the gallery selection
        // still moves.
        ImageInfo info = rightView.galleryItems.get(position);
        if (info != null) {
            rightView.cardInfoText.setText(info.id);
            // Wraps the link in a root element; a link "a" gives "<root>a</root>".
            String content = "<root>" + info.link + "</root>";
            rightView.dataHolder.updateInnerXmlWithFlags(rightView.dataManager, content, "allrefresh", "", false, false);
        }

        rightView.gallery.setSelectedIndex(position);
    }

    /**
     * Leaves the current card and gallery state as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    final SDkkjMyRightView rightView;
}
