package unnamed;

import android.view.View;

import com.lanvelix.creditspace.DkkjGuide;

/**
 * Listener for the Next button click on the guide page.
 */
public class GuideNextClickListener implements View.OnClickListener {
    final DkkjGuide guide;

    public GuideNextClickListener(DkkjGuide guide) {
        this.guide = guide;
    }

    /**
     * Ends the guide at once, whatever page is currently shown.
     */
    @Override
    public void onClick(View v) {
        guide.finishGuide();
    }
}
