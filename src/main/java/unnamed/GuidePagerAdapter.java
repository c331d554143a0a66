/*
 * Serves the guide's page views to a ViewPager. Each page view is added to the pager when
 * instantiated, removed by position when destroyed, and returned itself as the page key, so
 * isViewFromObject is a plain identity check. The page count comes from guide.pages.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelix.creditspace.DkkjGuide;

/**
 * Pager adapter for guide pages.
 */
public class GuidePagerAdapter extends PagerAdapter {
    final DkkjGuide guide;

    public GuidePagerAdapter(DkkjGuide guide) {
        this.guide = guide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
            Object object) {
        ((ViewPager) container).removeView(guide.pages.get(position));
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // Any exception while reading the list, such as pages still being null, yields a count of
        // 0.
        int cnt = 0;
        try {
            cnt = guide.pages.size();
        } catch (Exception e) {
        }
        return cnt;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(guide.pages.get(position));
        return guide.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
