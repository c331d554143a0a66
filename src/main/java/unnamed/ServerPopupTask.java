package unnamed;

/**
 * Refreshes the current page's "server" element, but only when it is an AnchoredElement, the type
 * created for "popupwindow".
 */
class ServerPopupTask implements ExecutableStep {
	final SmsVerifyDialog owner;

	ServerPopupTask(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(PageNavigator.getInstance().getCurrentPage()!=null){
			Component serverCpnt=PageNavigator.getInstance().getCurrentPage().getControl("server");
			if(serverCpnt!=null&&serverCpnt instanceof AnchoredElement)
				serverCpnt.onRefresh();
		}
	}
}
