package unnamed;

/**
 * Base with no members of its own. HistoryInput extends it.
 */
public abstract class BaseLeafItem extends Component {
}
