/*
 * Styled container whose layoutView is empty, so resolving styles changes its properties but no
 * layout fields.
 */
package unnamed;

public class PlainContainer extends StyledContainer
{

	@Override
	public void layoutView()
	{
	}
}
