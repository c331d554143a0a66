package unnamed;

/**
 * Base with no members of its own. HistoryInput extends it.
 */
public abstract class BaseItem2 extends Component {
}
