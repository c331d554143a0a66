/*
 * UI step queued by loadChildPage for a PagedSearchView: it passes the fetched source's children
 * to the target as "allrefresh" when value matches it ignoring case, and otherwise as
 * "additional", so an unknown type is treated as an additional load.
 */
package unnamed;

class RefreshChildrenTask implements ExecutableStep {
    final ContainerComponent owner;
    final String value;
    final Component target;
    final Component source;

    RefreshChildrenTask(ContainerComponent owner, String value, Component target, Component source) {
        this.owner = owner;
        this.value = value;
        this.target = target;
        this.source = source;
    }

    @Override
    public void execute() {
        if (this.value.equalsIgnoreCase("allrefresh")) {
            this.target.updateChildren(this.source.getChildren(), "allrefresh");
        } else {
            this.target.updateChildren(this.source.getChildren(), "additional");
        }

    }
}
