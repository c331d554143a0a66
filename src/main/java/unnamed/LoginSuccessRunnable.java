/*
 * When run, calls ActivityNavigator.openDkkjClient with the activity of its
 * V4ActivityLoginCallback owner.
 */
package unnamed;

/**
 * 登录成功Runnable
 */
class LoginSuccessRunnable implements Runnable {
    final V4ActivityLoginCallback owner;
    
    LoginSuccessRunnable(V4ActivityLoginCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        ActivityNavigator.openDkkjClient(owner.activity);
    }
}
