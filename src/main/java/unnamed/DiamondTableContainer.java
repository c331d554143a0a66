package unnamed;

public class DiamondTableContainer extends BaseItem {
	public void refresh() {
		// Does nothing until the view exists.
		if (this.view != null) {
			((PageView) view).requestRedraw();
		}
	}

	@Override
	public void applyFullWidth() {
				
				if (this.view == null) {
					PageView list = new PageView(page.getHost().getContext(),this);
					view = list;
					list.reset();
				}
	}
	
	@Override
	public void layoutView() {
		getStyleAttributes().setPadding("5,5,5,5");
		// height wraps the content
		setSize(ScreenConfig.screenWidth-10, -2);
	}

	@Override
	public void release(){
		// The next applyFullWidth call then builds a new PageView.
		view=null;
	}
	
	
}
