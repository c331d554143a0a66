package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide pool that runs the page engine's background Tasks (through CacheDispatcher).
 * Client.finish shuts it down and Client.onCreate restarts it.
 */
public class ThreadPool {
	private static final int POOL_SIZE = 4;
	private static ThreadPool instance = new ThreadPool();

	private ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
	/** Submitted tasks that have not finished yet, so cancelAll can stop them. */
	private final ArrayList<Task> running = new ArrayList<Task>();

	public static ThreadPool getInstance() {
		return instance;
	}

	/** Cancels every task and stops the pool; restart makes it usable again. */
	public static void shutdown() {
		instance.cancelAll();
		instance.executor.shutdownNow();
	}

	/** Makes a new executor if the old one was shut down. */
	public synchronized void restart() {
		if (executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(POOL_SIZE);
		}
	}

	public synchronized void submit(final Task task) {
		running.add(task);
		executor.execute(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					finished(task);
				}
			}
		});
	}

	/** Calls onFinish (the cancel) of every task still queued or running. */
	public synchronized void cancelAll() {
		for (Task task : running) {
			task.onFinish();
		}
		running.clear();
	}

	synchronized void finished(Task task) {
		running.remove(task);
	}
}
