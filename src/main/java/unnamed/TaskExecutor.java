package unnamed;

/**
 * Single-method callback that takes the ExecutableStep it is handed.
 */
public interface TaskExecutor {
	void execute(ExecutableStep task);
}
