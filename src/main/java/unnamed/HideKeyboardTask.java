package unnamed;

import com.ixnelix.input.KeyboardInstance;

/**
 * Hides the keyboard when the client runs the task, not when the task is created.
 */
final class HideKeyboardTask implements ExecutableStep {
   @Override
   public void run() {
      KeyboardInstance.hideKeyboard();
   }
}
