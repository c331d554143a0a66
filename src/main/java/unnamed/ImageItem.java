/*
 * Provides an image component. layoutView reads the image source from the title attribute, the
 * first applyFullWidth creates a ThumbnailView and refreshes it, and notifyChanged re-attaches an
 * existing view to the page.
 */
package unnamed;

public class ImageItem extends Component {

    private String imageSource;

    @Override
    public void applyFullWidth() {
        if (view == null) {
            view = new ThumbnailView(page.getHost().getContext(), this);
            ((ThumbnailView) view).refresh();
        }
    }

    @Override
    public void layoutView() {
        AppLog.logInfo("debug", "create...");
        setWrapContent();
        this.imageSource = this.properties.get(AttributeNames.attrTitle);
    }

    @Override
    public void notifyChanged() {
        if (view != null) { // 处理图片更新的情况
            ((ThumbnailView) view).attachToPage();
        }
    }
}
