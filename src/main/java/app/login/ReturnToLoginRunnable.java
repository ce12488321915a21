/*
 * When the login flow returns result 13, shows tip dialog 303 with argument 5, posted on the
 * activity's main handler.
 */
package app.login;

public class ReturnToLoginRunnable implements Runnable {
    public final LoginCallback callback;

    public ReturnToLoginRunnable(LoginCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showTipDialog(303, 5);
    }
}
