package unnamed;

/**
 * Runs notifyChanged on the component through the client's task executor.
 */
class NotifyComponentChangedTask implements ExecutableStep {
    final Component component;

    NotifyComponentChangedTask(Component component) {
        this.component = component;
    }

    @Override
    public void execute() {
        component.notifyChanged();
    }
}
