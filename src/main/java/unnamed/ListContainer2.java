package unnamed;

public class ListContainer2 extends BaseItem {
	public void refresh() {
		// Does nothing until the view exists.
		if (this.view != null) {
			((PageView) view).requestRedraw();
		}
	}

	@Override
	public void applyFullWidth() {
				
				if (this.view == null) {
					PageView list = new PageView(AppContext.getHost().getContext(),this);
					view = list;
					list.reset();
				}
	}
	
	@Override
	public void layoutView() {
		StyleMap.setPadding("5,5,5,5");
		// height wraps the content
		setSize(Dimens.marginBottom-10, -2);
	}

	@Override
	public void release(){
		// The next applyFullWidth call then builds a new PageView.
		view=null;
	}
	
	
}
