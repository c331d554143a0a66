/*
 * Builds each child's view and returns them in an array whose indexes match the children. Entries
 * stay null for children that are neither CenteredLayout nor PaddedLayout. The result is null when
 * there are no children. Any exception is swallowed and the array built so far is returned.
 */
package unnamed;

import android.view.View;

public class ViewCollector extends BaseItem {

	public ViewCollector() {
		super();
	}

	public View[] collectViews() {
		View[] v;
		v = null;
		try {
			if (this.getChildren().size() > 0) {
				v = new View[this.getChildren().size()];
				for (int i = 0; i < this.getChildren().size(); i++) {
					// Runs for every child, including those whose view is not collected.
					this.getChildren().get(i).applyFullWidth();
					if(this.getChildren().get(i) instanceof CenteredLayout){
						v[i] = ((CenteredLayout) this.getChildren().get(i)).getView();
					}
					if(this.getChildren().get(i) instanceof PaddedLayout){
						v[i] = ((PaddedLayout) this.getChildren().get(i)).getView();
					}
				}
			}

		} catch (Exception ex) {
		}

		return v;
	}

	@Override
	public void layoutView() {
		setWrapContent();
	}

}
