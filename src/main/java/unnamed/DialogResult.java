/*
 * Holds a dialog's outcome, which the click listeners set and notify under its lock; it starts
 * unconfirmed with choice -1.
 */
package unnamed;

public class DialogResult {
    public boolean confirmed = false;
    public int choice = -1;
}
