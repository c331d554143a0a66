/*
 * Step that calls confirmDownload on the stored download controller.
 */
package unnamed;

final class TargetInvokeTask implements ExecutableStep {
    final DownloadController target;

    TargetInvokeTask(DownloadController downloadController) {
        this.target = downloadController;
    }

    @Override
    public void execute() {
        this.target.confirmDownload();
    }

}
