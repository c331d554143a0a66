/*
 * Provides a slideshow component backed by a PageFlipView. layoutView reads the animation type,
 * defaulting to "slide", and the picture source. applyFullWidth creates the view once and then
 * runs onReady, which registers the item with the page and initializes the view. onFinish and
 * onDestroyView resume and pause the view.
 */
package unnamed;

public class PictureSwitchItem extends BaseItem {

    String pictureSource = "";
    String animationType;

    @Override
    public void destroy(boolean release) {
        // Only releases the view and does not run the base destroy; hideView is the path that
        // calls it.
        if (view != null) {
            ((PageFlipView) view).release();
        }
    }

    public void hideView() {
        super.destroy(true);
    }

    @Override
    public void applyFullWidth() {
        if (view == null) {
            view = new PageFlipView(page.getHost().getContext(), this);
            // onReady must come after view is assigned, because it casts view and calls initViews.
            onReady();
        }
    }

    @Override
    public void onReady() {
        page.registerSwitcher(this);//加入Component集合
        ((PageFlipView) view).initViews();
    }

    @Override
    public void layoutView() {
        setSize(-1, -2);
        this.animationType = resolveOrientation(this.properties.get(AttributeNames.attrType), "slide");
        this.pictureSource = this.properties.get(AttributeNames.attrText);
    }


    @Override
    public void onFinish() {
        if (view != null) {
            ((PageFlipView) view).resume();
        }
    }

    @Override
    public void onDestroyView() {
        AppLog.logInfo("pictureswitch", "pictureswitch is actionstop");
        if (view != null) {
            ((PageFlipView) view).pause();
        }

    }
}
