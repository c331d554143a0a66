package unnamed;

/**
 * One step handed to Client.execute, PopupManager2.post or a handler, which run it on the UI
 * thread, or to a Thread. Implementors override either run() or execute(); each maps to the other.
 */
public interface Task2 extends Runnable {
	default void run() {
		execute();
	}

	default void execute() {
		run();
	}
}
