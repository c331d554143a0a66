package unnamed;

class DismissPageLoadingCallback implements ExecutableStep {
	final PageLoader page;
	DismissPageLoadingCallback(PageLoader page) {
		this.page=page;
	}
	@Override
	public void execute() {
		page.client.dismissDeleteDialog();
	}
}
