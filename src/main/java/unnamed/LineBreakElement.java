package unnamed;

import android.view.View;

/**
 * A line break (the "br" tag): an empty view as wide as its row, so what follows starts on a new
 * line.
 */
public class LineBreakElement extends Component
{

	public LineBreakElement()
	{
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new View(this.page.getHost().getContext());
			super.applyFullWidth();
		}
	}

	@Override
	public void layoutView()
	{
		this.setSize(-1, -2);
	}
}
