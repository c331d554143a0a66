package unnamed;

public class MenuElement extends BaseItem
{

  @Override
public void layoutView()
  {
    this.setWrapContent();
  }

	/**
	 * Creates and builds the menu view only once; later calls keep the existing view.
	 */
	@Override
	public void applyFullWidth()
	{
		 if (this.view == null)
		    {
		      this.view = new MenuButton(this.page.getHost().getContext(), this);

		      ((MenuButton)this.view).buildMenu();
		    }
	}
}
