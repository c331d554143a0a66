package unnamed;

class ReloadCallback implements Task2 {
	final PageLoader page;
	ReloadCallback(PageLoader page) {
		this.page=page;
	}
	@Override
	public void execute() {
		page.client.dismissDeleteDialog();
	}
}
