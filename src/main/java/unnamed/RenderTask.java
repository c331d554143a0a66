package unnamed;

/**
 * Refreshes the TabPanelComponent target after a fetch that produced no children.
 */
class RenderTask implements ExecutableStep {
    final ContainerComponent owner;
    final Component target;

    RenderTask(ContainerComponent owner, Component target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void execute() {
        ((TabPanelComponent) this.target).refresh();
    }
}
