/*
 * Runnable that ends a login attempt on the callback's activity, passing fixed source codes 203
 * and 5.
 */
package app.login;

public class DismissRunnable implements Runnable{
    private final LoginCallback2 callback;

    public DismissRunnable(LoginCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onLoginEnd(203, 5);
    }
}
