/*
 * A list container whose view is a ShadowLinearDiv, built once with its inner ItemLayout in
 * applyFullWidth and recycled before the base destroy runs.
 */
package unnamed;

public class ShadowListContainer extends ListContainer {

    @Override
    public void destroy(boolean recursive) {
        if (view != null) {
            ((ShadowLinearDiv) view).recycle();
        }

        super.destroy(true);
    }

    @Override
    public void applyFullWidth() {
        if (view == null) {
            this.view = new ShadowLinearDiv(page.getHost()
                    .getContext(), this);
            ((ShadowLinearDiv) this.view).refresh();
        }
    }

    @Override
    public void layoutView() {
        super.layoutView();
    }
}
