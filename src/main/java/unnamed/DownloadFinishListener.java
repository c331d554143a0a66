/*
 * Step that calls confirmDownload on its wrapped download controller when the client executes it.
 */
package unnamed;

class DownloadFinishListener implements ExecutableStep {
	final UiHelper helper;
	final DownloadController task;

	DownloadFinishListener(UiHelper helper, DownloadController downloadTask) {
		this.helper = helper;
		task = downloadTask;
	}

	@Override
	public void run() {
		task.confirmDownload();
	}
}
