package unnamed;

/**
 * Base of the page engine's background jobs (data, list, page, cache and image loads), queued by
 * CacheManager and run on the ThreadPool through CacheDispatcher.
 */
public abstract class Task implements ExecutableStep {
	/** The component the job works for; dropped by clearCallback. */
	protected Component callback;
	/** Set when the job is cancelled; execute checks it. */
	public volatile boolean cancelled = false;

	public void setCallback(Component callback) {
		this.callback = callback;
	}

	@Override
	public abstract void execute();

	/** Cancels the job; subclasses stop their request. */
	public void onFinish() {
	}

	/** Drops the references the job holds. */
	public void clearCallback() {
		callback = null;
	}
}
