/*
 * ContainerComponent subtype that adds no members or behavior.
 */
package unnamed;

public class EmptyItem extends ContainerComponent
{
}
