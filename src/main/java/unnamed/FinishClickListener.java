/*
 * Click handler that finishes the capture activity it was built with, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import project.zxing.NewCaptureActivity;

public class FinishClickListener implements View.OnClickListener
{

    final NewCaptureActivity activity;


    public void onClick(View view)
    {
        activity.finish();
    }

    public  FinishClickListener(NewCaptureActivity captureactivity)
    {
        super();
        activity = captureactivity;
    }
}
