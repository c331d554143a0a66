package unnamed;

public class PanelTableComponent extends ContainerComponent {
	private String value = "0";
	private int width;
	private int height;

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new TabContainerView(page.getHost()
					.getContext(), this);
			((TabContainerView) this.view).reload();
		}
	}

	@Override
	public void layoutView() {
		// Uses the constructor's values: width -1 and height of line spacing minus 2.
		this.setSize(width, height);
		value = properties.get(AttributeNames.attrSelectedIndex);

		// A missing or empty selected index becomes "0".
		if (this.value == null || this.value.equals(""))
			this.value = "0";
	}

	public PanelTableComponent() {
		// Margins are zeroed on all four sides.
		this.styleAttributes.setAttribute("margin", "0,0,0,0");
		this.width = -1;
		this.height = ScreenConfig.lineSpacing - 2;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void release() {
		((TabContainerView) this.view).recycleTabIcons();
		super.release();
	}
}
