package unnamed;

class LoginResponseCallback2 implements ErrorCallback {
    final LoginClickListener2 listener;

    LoginResponseCallback2(LoginClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception e) {
        listener.loginView.handleError(e);
    }

    @Override
    public void onError(String str) {
        listener.loginView.requestLogin(str, 1);
    }
}
