package unnamed;

import java.util.ArrayList;

/**
 * Children are handed to TabPageView, and onClick doubles as the target.
 */
public class TabPanelComponent extends ContainerComponent {
	private String defaultText = "";
	protected String icon;
	protected String onClick;
	protected String scrollable;
	public String fontSize;
	public String fontColor;
	public String size;
	UncachedStyleAttributes style;
	public String image;
	public String pressImage;

	public TabPanelComponent() {
		super();
		this.defaultText = "";
	}

	@Override
	public void onAddChildren(ArrayList<Component> children) {
		((TabPageView) view).addItems(children);
	}

	public UncachedStyleAttributes getStyle() {
		return style;
	}

	private String hint;

	public String getHint() {
		return hint;
	}

	/**
	 * Does nothing until applyFullWidth has created the view.
	 */
	public void refresh() {
		if (this.view == null)
			return;
		((TabPageView) this.view).showEmptyMessage();
	}

	/**
	 * Does nothing until applyFullWidth has created the view.
	 */
	public void reset() {
		if (this.view == null)
			return;
		((TabPageView) this.view).clearBackground();
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new TabPageView(page.getHost().getContext(), this);
			((TabPageView) this.view).loadContent();
		}
	}

	@Override
	public void onSetChildren(ArrayList<Component> children) {
		((TabPageView) this.view).replaceItems(children);
	}

	@Override
	public void layoutView() {
		setWrapContent();
		scrollable = getAttributeOrEmpty(AttributeNames.attrScrollable);
		hint = properties.get(AttributeNames.attrHint);
		icon = resolveText(properties.get(AttributeNames.attrIcon));
		onClick = properties.get(AttributeNames.attrOnClick);
		// label is taken from the value attribute, not from the text.
		label = properties.get(AttributeNames.attrValue);

		// A new style object is built on every layout pass and replaces the previous one.
		style = new UncachedStyleAttributes(this);
		// The title style string is parsed first because the image, font and size values below are
		// read from it.
		String mysty = this.getAttributeOrEmpty(AttributeNames.attrTitleStyle);
		style.parseStyleString(mysty);
		image = resolveText(style
				.getAttr(AttributeNames.attrImage));
		pressImage = resolveText(style
				.getAttr(AttributeNames.attrImagePress));
		fontSize = style.getAttr("font-size");
		fontColor = style
				.getAttr("font-color");
		size = style.getAttr(AttributeNames.attrSize);
		// Both images are requested at layout, before the view exists.
		loadImage(image);
		loadImage(pressImage);
	}

	@Override
	public void notifyChanged() {
		if (this.view != null)
			((TabPageView) this.view).refreshTabHost();
	}

	/**
	 * Target and onClick are the same field.
	 */
	@Override
	public void setTarget(String tar) {
		onClick = tar;

	}

	@Override
	public String getTarget() {
		return onClick;
	}
}
