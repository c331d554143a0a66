package unnamed;

public class CollapsibleDivElement extends ListContainer
{

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new CollapsiblePanel(this.page.getHost().getContext(), this);
			((CollapsiblePanel) this.view).build();
		}
	}
	
    @Override
    public void layoutView() {
        super.layoutView();
    }

	@Override
	public void notifyChanged()
	{
	}
}
