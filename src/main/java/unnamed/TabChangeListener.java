/*
 * A callback that receives the index of the newly selected tab and a flag, which TabClickListener
 * sets to true on clicks.
 */
package unnamed;

public interface TabChangeListener {
    void onTabChanged(int tabIndex, boolean userInitiated);
}
