package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Only logs the clicked position, at error level. Nothing else happens on a click.
 */
public class ItemClickLogger implements AdapterView.OnItemClickListener {

    final DKSpecialPricePage page;

    public ItemClickLogger(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        Log.e(getClass().getName(), "click position:" + position);
    }
}
