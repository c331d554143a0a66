package unnamed;

/**
 * Receives the reply of user_asy_index.action and hands it to DkkjClient.parseConfigXml on the
 * request thread; parseConfigXml posts its own screen work. A failed request changes nothing.
 */
class IndexLoadCallback implements ErrorCallback {
	final IndexLoadTask task;

	IndexLoadCallback(IndexLoadTask task) {
		this.task = task;
	}

	@Override
	public void onError(Exception ex) {
		ex.printStackTrace();
	}

	/**
	 * The reply text, null when the request failed.
	 */
	@Override
	public void onError(String reply) {
		try {
			task.client.parseConfigXml(reply);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
