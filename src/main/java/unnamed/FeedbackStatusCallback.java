/*
 * Refreshes the client's main view after a feedback status fetch, reaching the client through its
 * owning thread and skipping the refresh once mainView has been nulled.
 */
package unnamed;

class FeedbackStatusCallback implements ExecutableStep {
    final FeedbackStatusThread owner;

    FeedbackStatusCallback(FeedbackStatusThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.client.mainView != null) {
            this.owner.client.mainView.refresh();
        }
    }
}
