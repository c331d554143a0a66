/*
 * EditField that applies the full-width setup only while it has no view.
 */
package unnamed;

public class DefaultItem extends EditField
{

	@Override
	public void applyFullWidth()
	{
		if (view == null)
		{
			super.applyFullWidth();
		}
	}
}
