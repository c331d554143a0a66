/*
 * Handles a tap on a branch search result. It marks the row's icon as selected and stores the row
 * title as the page's keyword. It then puts the branch name and its code as extras on the page's
 * own intent and finishes the page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import project.wyjq.activity.SjjSearchBranchPage;

public class BranchItemClickListener implements AdapterView.OnItemClickListener {
    final SjjSearchBranchPage page;

    public BranchItemClickListener(SjjSearchBranchPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ImageView iconView = (ImageView) view.findViewById(R.id.sjj_search_item_icon);
        iconView.setImageResource(R.drawable.sjj_bank_select_flag);
        TextView titleView = (TextView) view.findViewById(R.id.sjj_search_item_title);
        SjjSearchBranchPage.setSearchKeyword(page, titleView.getText().toString());

        Intent intent = page.getIntent();
        intent.putExtra("branch", SjjSearchBranchPage.getSearchKeyword(page));
        // The code is looked up in the branch cache keyed by the displayed title, so the cache
        // must hold that exact title as a key.
        intent.putExtra("branchCode", (String) SjjSearchBranchPage.getBranchCache(page).get(SjjSearchBranchPage.getSearchKeyword(page)));
        page.finish();
    }
}
