package unnamed;

public class TableElement extends BaseItem {

	private String cols;

	public TableElement() {
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new TableContainer(page.getHost()
					.getContext(), this);
			((TableContainer) this.view).buildTable();
		}
	}

	@Override
	public void layoutView() {
		// Width is marginBottom minus twice dividerHeight; 100 and 5 give 90.
		int wSize = ScreenConfig.marginBottom - ScreenConfig.dividerHeight * 2;
		int hSize = -2;
		this.setSize(wSize, hSize);
		cols = properties.get(AttributeNames.attrCols);
	}

}
