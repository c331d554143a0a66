/*
 * Leaf element drawn as a dotted line view. layoutView reads the "line-type" attribute, and
 * applyFullWidth builds the view, refreshes it and applies visibility, but only when no view
 * exists yet.
 */
package unnamed;

public class LineElement extends BaseLeafItem
{
	protected String lineType;

	public LineElement()
	{
		this.lineType = "";
	}

	public String getLineType()
	{
		return this.lineType;
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new DottedLineView(this.page.getHost().getContext(), this);
			((DottedLineView) this.view).refresh();
			this.applyVisibility();
		}
	}

	@Override
	public void layoutView()
	{
		this.setSize(-1, -2);
		this.lineType = this.getAttributeOrEmpty("line-type");
	}
}
