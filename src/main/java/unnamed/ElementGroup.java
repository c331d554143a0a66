/*
 * Container that passes applyFullWidth to each child in list order and does no layout of its own.
 */
package unnamed;

public class ElementGroup extends ContainerComponent
{

	@Override
	public void applyFullWidth()
	{
		for (int li_index = 0; li_index < this.children.size(); li_index++)
		{
			this.children.get(li_index).applyFullWidth();
		}
	}

	@Override
	public void layoutView()
	{
	}

}
