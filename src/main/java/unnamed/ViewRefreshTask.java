/*
 * Restores saved input in the login form and focuses it, but only if the manager's dialog still
 * exists and is showing when the step runs.
 */
package unnamed;

class ViewRefreshTask implements ExecutableStep {
	final ShowPopupTask parent;
	final LoginFormView view;
	
	ViewRefreshTask(ShowPopupTask parent, LoginFormView view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public void execute() {
		AppLog.logInfo("login-info", "execute - call ");
		if (parent.manager.dialog != null && parent.manager.dialog.isShowing()) {
			// 当前窗口聚焦
			view.restoreSavedInput();
			view.focusInput();
		}
	}
}
