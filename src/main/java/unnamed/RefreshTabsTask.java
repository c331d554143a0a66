/*
 * Moves a freshly built component's children into a target component, either replacing or
 * appending them by mode, and then schedules the loading dialog to close.
 */
package unnamed;

final class RefreshTabsTask implements ExecutableStep {
    final String mode;
    final Component page;
    final Component target;

    RefreshTabsTask(Component component, Component target, String mode) {
        this.page = component;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void execute() {
        try {
            // A lone DetailItem child is swapped for a centered label that is 70% wide and shows
            // its tag and file name on two lines.
            if(this.page.getChildren().size() == 1 && (this.page.getChildren().get(0) instanceof DetailItem)) {
                TextElement label = new TextElement();
                label.setPage(this.target.getPage());
                label.getCellAlignment().parseAlignment("center,center");
                label.getLayoutState().parseSize("70%,*");
                label.setLabel(((DetailItem) this.page.getChildren().get(0)).getTag() + "\n" + ((DetailItem) this.page.getChildren().get(0)).getFileName());
                this.page.getChildren().clear();
                this.page.getChildren().add(label);
            }
            // Only "allrefresh", in any letter case, is passed on as such; every other mode
            // becomes "additional".
            if(this.mode.equalsIgnoreCase("allrefresh")) {
                this.target.updateChildren(this.page.getChildren(), "allrefresh");
            } else {
                this.target.updateChildren(this.page.getChildren(), "additional");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after an exception, so the loading indicator still closes after 100 ms.
        LoadingDialogManager.getInstance().dismissLoadingDelayed(100);
    }

}
