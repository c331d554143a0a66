/*
 * Styled container with an empty layoutView, so style passes update its properties but set no
 * layout fields from them.
 */
package unnamed;

public class PlainBlock extends StyledContainer
{
	@Override
	public void layoutView()
	{
	}
}
