/*
 * When run, passes the message fixed at construction to the loader's requester, which notifies its
 * listeners with it.
 */
package app.ui.listeners2;

import app.home2.HomeDataLoader;

public class CallbackRunnable implements Runnable {
    public final HomeDataLoader target;
    public final String message;

    public CallbackRunnable(HomeDataLoader target, String message) {
        this.target = target;
        this.message = message;
    }

    @Override
    public void run() {
        this.target.requester.notifyListeners(message);
    }
}
