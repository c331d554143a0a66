/*
 * Declares a LinearContainer subtype with no members of its own.
 */
package unnamed;

public class EmptyView extends LinearContainer {
}
