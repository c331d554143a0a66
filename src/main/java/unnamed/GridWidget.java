/*
 * Container shown as an ItemGridView whose column count comes from the attrCols style attribute,
 * or 3 when it is absent. layoutView only sets wrap-content sizing.
 */
package unnamed;

public class GridWidget extends ContainerComponent {
    @Override
    public void applyFullWidth() {
        if(view == null) {
            view = new ItemGridView(page.getHost().getContext(),this);
            int nRows = getStyleAttributes().getIntAttr(AttributeNames.attrCols,3);
            ((ItemGridView)view).setNumColumns(nRows);
            ((ItemGridView)view).applyStyle();
        }
    }

    @Override
    public void layoutView() {
        setWrapContent();
    }
}
