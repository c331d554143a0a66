package unnamed;

/**
 * Task whose execute does nothing.
 */
final class NoOpTask implements Task2 {
    NoOpTask() {
    }

    @Override
    public void execute() {
    }

}
