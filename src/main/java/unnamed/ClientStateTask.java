/*
 * Step that casts the listener's context to Client and finishes it with action code 1.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class ClientStateTask implements ExecutableStep {
    ClientStateTask() {
    }

    @Override
    public void execute() {
        ((Client) ClientHolder.getInstance().getListener().getContext()).finishWithAction(1);
    }

}
