package unnamed;

public class PictureBoxItem extends BaseLeafItem {
	public PictureBoxItem() {

		super();
	}

	private String selectedText;
	private String onClick;
	private String text;
	private String url;

	public String getSelectedText() {
		return selectedText;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new ImageItemView(page.getHost()
					.getContext(), this);
			((ImageItemView) this.view).refresh();
		}
		
	}

	@Override
	public void layoutView() {
		setWrapContent();
		text = properties.get(AttributeNames.attrText);
		url = resolveText(properties.get(AttributeNames.attrUrl));
		// selectedText holds the resolved image reference, not text.
		selectedText = resolveText(properties.get(AttributeNames.attrImg));
		onClick = properties.get(AttributeNames.attrOnClick);

		// Loaded at layout so notifyChanged can later push it into the view.
		loadImage(selectedText);
	}

	@Override
	public void notifyChanged() {
		// Does nothing before the view exists.
		if (this.view != null)
			((ImageItemView) view).loadImage();
	}

}
