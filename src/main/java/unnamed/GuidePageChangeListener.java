/*
 * Keeps the guide in step with the view pager. Each selected page index is stored as the guide's
 * counter. The indicator dots are hidden on the last page; otherwise they are shown, with the
 * selected dot given a different background from the rest.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvelix.creditspace.DkkjGuide;

/**
 * Page change listener for the guide screen view pager.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final DkkjGuide guide;

    public GuidePageChangeListener(DkkjGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        DkkjGuide.setCounter(guide, index);

        // Example: with 4 pages, selecting index 3 hides every dot, while index 1 shows them all
        // and marks dot 1.
        if (index == guide.pages.size() - 1) {
            int idx = 0;
            while (idx < guide.dots.length) {
                guide.dots[idx].setVisibility(View.INVISIBLE);
                idx++;
            }
        } else {
            int i = 0;
            while (i < guide.dots.length) {
                guide.dots[i].setVisibility(View.VISIBLE);
                guide.dots[index].setBackgroundResource(2130837920);
                if (i != index) {
                    guide.dots[i].setBackgroundResource(2130837919);
                }
                i++;
            }
        }
    }
}
