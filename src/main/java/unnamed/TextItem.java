package unnamed;

/**
 * A button (the "button" tag): its text attribute is shown on a StyledButton, and a click opens
 * its url or runs its onclick (Component.onClick).
 */
public class TextItem extends Component
{

	/** The button's text. */
	protected String title;

	public TextItem()
	{
	}

	public CharSequence getSubtitle()
	{
		return this.title;
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new StyledButton(this.page.getHost().getContext(), this);
			((StyledButton) this.view).setup();
		}
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
		this.title = this.properties.get(AttributeNames.attrText);
	}
}
