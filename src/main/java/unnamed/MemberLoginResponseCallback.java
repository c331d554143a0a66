package unnamed;

class MemberLoginResponseCallback implements ErrorCallback {
    final MemberLoginClickListener listener;

    MemberLoginResponseCallback(MemberLoginClickListener listener) {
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
