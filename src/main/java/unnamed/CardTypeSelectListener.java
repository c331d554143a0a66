/*
 * Reacts to a card-type selection in an application form. It relabels the card-number field, shows
 * or hides the branch row, and restores or clears the typed card number, with all state kept on
 * the page and reached through its static accessors.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import project.wyjq.activity.SjjApplyOpenPage;

public class CardTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final SjjApplyOpenPage page;

    public CardTypeSelectListener(SjjApplyOpenPage page){
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // The trimmed item text is the key into the bank code map, so every spinner entry must
        // appear in that map.
        String selectedName = parent.getItemAtPosition(position).toString();
        selectedName = selectedName.trim();
        // The title comes from the receive-times list at the same index, so that list must line up
        // with the spinner entries.
        SjjApplyOpenPage.getTitleText(page).setText((CharSequence)SjjApplyOpenPage.getReceiveTimes(page).get(position));
        // -2 is the layout WRAP_CONTENT value, so the card row sizes itself to its content.
        SjjApplyOpenPage.getRowCardContainer(page).getLayoutParams().height = -2;

        // Codes "0" and "1" hide the branch row and mark the branch optional, differing only in
        // the field label; any other code shows the row and makes the branch required.
        if("0".equals(((String)SjjApplyOpenPage.getBankCodeMap(page).get(selectedName)).toString().trim())) {
            SjjApplyOpenPage.getRowBranchContainer(page).setVisibility(View.GONE);
            SjjApplyOpenPage.getHintText(page).setText("蓝卡卡号：");
            SjjApplyOpenPage.setBranchOptional(page, true);
        }
        else if("1".equals(((String)SjjApplyOpenPage.getBankCodeMap(page).get(selectedName)).toString().trim())) {
            SjjApplyOpenPage.getRowBranchContainer(page).setVisibility(View.GONE);
            SjjApplyOpenPage.getHintText(page).setText("借记卡号：");
            SjjApplyOpenPage.setBranchOptional(page, true);
        }
        else {
            SjjApplyOpenPage.getRowBranchContainer(page).setVisibility(View.VISIBLE);
            SjjApplyOpenPage.getHintText(page).setText("借记卡号：");
            SjjApplyOpenPage.setBranchOptional(page, false);
        }

        // Re-selecting the saved position puts back the stored card number if one exists; any
        // other position empties the field, e.g. moving from entry 2 to entry 3 clears it.
        if(SjjApplyOpenPage.getSelectedPosition(page) == position)
        {
            if(!StringUtils.isEmpty(SjjApplyOpenPage.getCardNo(page)))
                SjjApplyOpenPage.getCardNoInput(page).setText(SjjApplyOpenPage.getCardNo(page));
        } else {
            SjjApplyOpenPage.getCardNoInput(page).setText("");
        }
        return;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
