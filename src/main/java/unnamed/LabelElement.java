/*
 * Container element shown through a popup layout view. layoutView copies the image, text and value
 * attributes into fields. setLabel and getScriptLabel both use the value field.
 */
package unnamed;

public class LabelElement extends ContainerComponent
{

	String value;
	String image;
	String hint;

	public String getHint()
	{
		return this.hint;
	}

	@Override
	public void applyFullWidth()
	{
		// The view is built and prepared on the first call only; later calls leave the existing
		// view untouched.
		if (this.view == null)
		{
			final PopupLayout link = new PopupLayout(this.page.getHost().getContext(), this);
			this.view = link;
			this.onReady();
		}
	}

	@Override
	public void onReady()
	{
		if (this.view != null)
		{
			((PopupLayout) this.view).prepare();
		}
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
		this.image = this.properties.get(AttributeNames.attrImg);
		this.hint = this.properties.get(AttributeNames.attrText);
		this.value = this.properties.get(AttributeNames.attrValue);
	}

	@Override
	public void setLabel(String labelText)
	{
		this.value = labelText;
	}

	@Override
	public String getScriptLabel()
	{
		return this.value;
	}
}
