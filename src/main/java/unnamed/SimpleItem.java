/*
 * Component whose layout only sizes it to wrap its content.
 */
package unnamed;

public class SimpleItem extends Component
{
	@Override
	public void layoutView()
	{
		setWrapContent();
	}
}
