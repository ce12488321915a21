/*
 * Thread whose run body invokes the Action supplied at construction, once per started thread.
 */
package app.concurrent;

import app.base.NoResult;
import app.functional.Action;

public final class ActionThread extends Thread {
    public final Action<NoResult> action;

    public ActionThread(Action<NoResult> action) {
        this.action = action;
    }

    @Override
    public void run() {
        this.action.invoke();
    }
}
