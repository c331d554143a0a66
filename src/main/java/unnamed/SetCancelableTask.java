package unnamed;

class SetCancelableTask implements Task2{
    final DialogManager2 manager;
    final boolean cancelable;

    SetCancelableTask(DialogManager2 manager, boolean cancelable){
        this.manager = manager;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        if (manager.loadingDialog != null) {
            manager.loadingDialog.setCancelable(this.cancelable);
        }
    }
}
