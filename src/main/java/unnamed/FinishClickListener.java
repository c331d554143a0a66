package unnamed;

import android.view.View;

import project.zxing.CaptureActivity;

public class FinishClickListener implements View.OnClickListener
{

    final CaptureActivity activity;


    public void onClick(View view)
    {
        // Any click on the attached view simply closes the capture activity.
        activity.finish();
    }

    public  FinishClickListener(CaptureActivity captureactivity)
    {
        super();
        activity = captureactivity;
    }
}
