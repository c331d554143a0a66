package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class MyRightGalleryItemClickListener implements AdapterView.OnItemClickListener {

    public MyRightGalleryItemClickListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    	// Requires position to index a non-null entry of galleryItems; that entry's name is
    	// dispatched.
    	ActionDispatcher.dispatchSilently(rightView.galleryItems.get(position).name);
    }

    final SDkkjMyRightView rightView;
}
