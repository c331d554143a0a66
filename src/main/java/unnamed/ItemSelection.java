/*
 * Holds a list of selectable items and the item currently selected.
 */
package unnamed;

import java.util.ArrayList;

public class ItemSelection {

    public SelectableItem selected;
    public ArrayList<SelectableItem> items;
}
