package unnamed;

class ApplyFetchedPageTask implements ExecutableStep {
	

	final String refreshType;
	final Component host;
	final Component page;
	final ContainerComponent controller;
	
	ApplyFetchedPageTask(ContainerComponent controller, Component page, Component host, String refreshType) {
		this.controller = controller;
		this.page = page;
		this.host = host;
		this.refreshType = refreshType;
	}
	
	@Override
	public void execute() {
		// Closes the loading indicator before the page content is swapped in.
		LoadingDialogManager.getInstance().dismissLoading();
		
		// A lone DetailItem is replaced by centered text showing its tag and file name on two
		// lines. The host must then be a TabPanelComponent.
		if(page.getChildren().size() == 1 && page.getChildren().get(0) instanceof DetailItem) {
			TextElement textElement = new TextElement();
			textElement.setPage(host.getPage());
			textElement.getCellAlignment().parseAlignment("center,center");
			textElement.getLayoutState().parseSize("70%,*");
			textElement.setLabel(((DetailItem) (page.getChildren().get(0))).getTag() + "\n" + ((DetailItem) (page.getChildren().get(0))).getFileName());
			page.getChildren().clear();
			page.getChildren().add(textElement);
			((TabPanelComponent) host).refresh();
		}
		
		// Matching is case-insensitive. Any other type, except null, appends as "additional".
		if(refreshType.equalsIgnoreCase("allrefresh")) {
			host.updateChildren(page.getChildren(), "allrefresh");
		}
		else {
			host.updateChildren(page.getChildren(), "additional");
		}
	}
}
