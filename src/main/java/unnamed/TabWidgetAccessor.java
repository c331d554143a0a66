package unnamed;

/**
 * Marker that selects TabClickListener's public constructor; it carries nothing.
 */
public class TabWidgetAccessor {
}
