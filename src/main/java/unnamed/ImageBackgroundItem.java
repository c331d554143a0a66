package unnamed;

public class ImageBackgroundItem extends ContainerComponent {

    protected String text;
    protected String title;

    public String getTitle() {
        return title;
    }

    @Override
    public void applyFullWidth() {
        if (view == null) {
            view = new ThemedView(page.getHost().getContext(), this);
            ((ThemedView) view).layoutAll();
        }
    }

    @Override
    public void layoutView() {
        setWrapContent();
        // title holds the resolved img path, which is the same value handed to loadImage.
        String textUrlPath = resolveText(properties.get(AttributeNames.attrImg));
        title = textUrlPath;

        // text comes from the onClick attribute and is also the value setTarget and getTarget
        // write and read.
        text = properties.get(AttributeNames.attrOnClick);

        loadImage(title);
    }

    @Override
    public void notifyChanged() {
        if (view != null) {
            ((ThemedView) view).applyBackground();
        }
    }

    @Override
    public void setTarget(String target) {
        text = target;
    }

    @Override
    public String getTarget() {
        return text;
    }
}
