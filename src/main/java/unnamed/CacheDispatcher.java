package unnamed;

public class CacheDispatcher {

	private ThreadPool dispatcher = ThreadPool.getInstance();
	public static CacheDispatcher instance=new CacheDispatcher();

	public static CacheDispatcher getInstance() {

		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheDispatcher();
				}
			}
		}
		return instance;
	}



	public void submit(Task task) {
		dispatcher.submit(task);
	}

	public void flush() {
		dispatcher.cancelAll();
	}
}
