package unnamed;

public class ButtonTableElement extends ContainerComponent  {

	@Override
	public void applyFullWidth() {
		// The layout is built only once; later calls keep the existing view.
		if(view==null) {
			view = new ItemListLayout(page.getHost().getContext(),this);
			((ItemListLayout) view).buildItems();
		}
	}

	@Override
	public void layoutView() {
		// full width, height wraps the content
		setSize(-1, -2);
	}
}
