/*
 * Holds the title and icon views of one branch row, so BranchListAdapter does not have to look
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class BranchViewHolder {

    final BranchListAdapter adapter;

    public ImageView iconView;

    public TextView titleView;

    BranchViewHolder(BranchListAdapter adapter) {
        this.adapter = adapter;
    }
}
