package app.login;

public class DismissRunnable implements Runnable{
    private final LoginCallback callback;

    public DismissRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onLoginEnd(203, 5);
    }
}
