/*
 * Provides a non-pressable, enabled container whose native view is a MarqueeLayout, built on the
 * first full-width pass and laid out at once. Its padding is a fraction of the page: 1% of page
 * width on each side and 0.625% of page height above and below.
 */
package unnamed;

/**
 * 默认容器 - 创建MarqueeLayout作为实际视图
 */
public class DefaultPanel extends ContainerComponent {
    /**
     * 构造默认容器
     */
    public DefaultPanel() {
        properties.put(AttributeNames.attrPressable, "false");
        properties.put(AttributeNames.attrEnable, "true");
        styleAttributes.setAttribute("margin", "0,0,0,0");
        styleAttributes.setAttribute("padding", "pagewidth*0.01,pageheight*0.00625,pagewidth*0.01,pageheight*0.00625");
    }

    @Override
    public void layoutView() {
        setWrapContent();
    }

    @Override
    public void applyFullWidth() {
        // Creation happens only once. Later calls leave the existing layout and its marquee state
        // as they are.
        if (view == null) {
            final MarqueeLayout layout = new MarqueeLayout(page.getHost().getContext(), this);
            view = layout;
            onReady();
        }
    }

    @Override
    public void onReady() {
        // Skips layoutMarquee when no view has been created yet.
        if (view != null) {
            MarqueeLayout child = (MarqueeLayout) view;
            child.layoutMarquee();
        }
    }
}
