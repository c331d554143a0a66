/*
 * UI step that loadChildPage queues when the fetched page is an empty ElementGroup: it passes that
 * empty child list to the PagedSearchView target as an additional load, then shows the target's
 * failure message.
 */
package unnamed;

class AdditionalLoadTask implements ExecutableStep {
    final ContainerComponent owner;
    final Component target;
    final Component source;

    AdditionalLoadTask(ContainerComponent owner, Component target, Component source) {
        this.owner = owner;
        this.target = target;
        this.source = source;
    }

    @Override
    public void execute() {
        ((PagedSearchView) this.target).updateChildren(this.source.getChildren(), "additional");
        ((PagedSearchView) this.target).showFailMessage();
    }
}
