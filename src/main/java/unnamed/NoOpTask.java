/*
 * Step whose execute does nothing, for use where a step is required but no work is.
 */
package unnamed;

final class NoOpTask implements ExecutableStep {
    NoOpTask() {
    }

    @Override
    public void execute() {
    }

}
