package unnamed;

/**
 * Marker handed with a CoverAdapterView to AdapterSelectionHandler, which does not keep it.
 */
public interface SelectionCallback {
}
