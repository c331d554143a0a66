package unnamed;

/**
 * Marks the view that holds a table's cells (TableView).
 */
public interface CellHost {
}
