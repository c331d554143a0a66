package unnamed;

import android.view.View;

import project.wyjq.view.sqkt_first_view;

public class CardTermsNoticeDismissListener
        implements View.OnClickListener
{
    final sqkt_first_view view;

    public CardTermsNoticeDismissListener(sqkt_first_view view)
    {
        super();
        this.view = view;
    }


    public void onClick(View v)
    {
        if(view.confirmDialog != null)
        {
            view.confirmDialog.dismiss();
            // Clearing the field makes later clicks skip dismiss once the dialog is gone.
            view.confirmDialog = null;
        }
    }
}
