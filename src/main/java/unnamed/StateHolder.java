package unnamed;

/**
 * Per-run state object of a PushInfoTask. It carries no data.
 */
public class StateHolder {
}
