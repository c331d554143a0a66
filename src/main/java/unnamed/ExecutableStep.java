package unnamed;

/**
 * One step handed to Client.execute, LoginPopupManager.post or a handler, which run it on the UI
 * thread, or to a Thread. Implementors override either run() or execute(); each maps to the other.
 */
public interface ExecutableStep extends Runnable {
	default void run() {
		execute();
	}

	default void execute() {
		run();
	}
}
