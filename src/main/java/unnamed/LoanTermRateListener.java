package unnamed;

import project.wyjq.view.sqkt_first_view;

public class LoanTermRateListener implements StatusListener
{
    public void onStatus(int progress, String message)
    {
        // progress indexes rateValues directly, so it must lie within that array's bounds.
        view.rateText.setText(view.rateValues[progress] + "%");
        view.calculateInterest();
        return;
    }

    final sqkt_first_view view;


    public LoanTermRateListener(sqkt_first_view view)
    {
        super();
        this.view = view;
    }
}
