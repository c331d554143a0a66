/*
 * One choice with a display label, a value and a selected flag, which starts false.
 */
package unnamed;

public class SelectableItem {

    public String label;
    public String value;
    public boolean selected = false;
}
