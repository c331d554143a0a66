/*
 * UI step queued by focusView for a single argument: "true", in any case, focuses the component's
 * view, and any other value clears its focus.
 */
package unnamed;

class FocusTask implements ExecutableStep {
    final Component component;
    final String focusValue;

    FocusTask(Component component, String focusValue) {
        this.component = component;
        this.focusValue = focusValue;
    }

    @Override
    public void execute() {
        if (focusValue.equalsIgnoreCase("true")) {
            component.view.requestFocus();
        } else {
            component.view.clearFocus();
        }

    }
}
