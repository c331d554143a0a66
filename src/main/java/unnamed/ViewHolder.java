/*
 * Holds one row's text and icon views so that StepListAdapter avoids repeated findViewById calls.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图缓存
 */
class ViewHolder {

    final StepListAdapter adapter;

    ViewHolder(StepListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView textView;
    ImageView iconView;
}
