package unnamed;

/**
 * Single-method callback that takes the Task2 it is handed.
 */
public interface ResultCallback2 {
	void execute(Task2 task);
}
