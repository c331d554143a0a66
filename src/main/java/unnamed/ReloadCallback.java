package unnamed;

class ReloadCallback implements ExecutableStep {
	final PageLoader page;
	ReloadCallback(PageLoader page) {
		this.page=page;
	}
	@Override
	public void execute() {
		page.client.dismissDeleteDialog();
	}
}
