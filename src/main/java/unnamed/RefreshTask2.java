package unnamed;

/**
 * Runs notifyChanged on the component through the client's task executor.
 */
class RefreshTask2 implements Task2 {
    final Component component;

    RefreshTask2(Component component) {
        this.component = component;
    }

    @Override
    public void execute() {
        component.notifyChanged();
    }
}
