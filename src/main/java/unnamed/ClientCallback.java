/*
 * Step run through the client that shows a confirm dialog from the owning thread's result object
 * and tag.
 */
package unnamed;

class ClientCallback implements ExecutableStep {
    final ClientThread owner;

    ClientCallback(ClientThread clientThread) {
        this.owner = clientThread;
    }

    @Override
    public void execute() {
        LocalFunctions.showConfirmDialog(this.owner.status, this.owner.tag);
    }

}
