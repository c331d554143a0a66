package unnamed;

/**
 * Forwards progress values as a named action string, and only when a name is set.
 */
final class SmsStatusScriptCallback implements ProgressListener {
    final String name;

    SmsStatusScriptCallback(String name) {
        this.name = name;
    }

    @Override
    public void onProgress(int data) {
        // A null name turns off dispatching. With name "load" and data 40 the dispatched text is
        // "load(40)".
        if(this.name != null) {
            ActionDispatcher.dispatchSilently(this.name + "(" + data + ")");
        }
    }

}
