package unnamed;

/**
 * Task whose execute does nothing.
 */
final class NoOpTask implements Task {
    NoOpTask() {
    }

    @Override
    public void execute() {
    }

}
