/*
 * Adapts a no-argument callback into a named ConversationStore task: each getBaseUrl call runs the
 * callback and returns -1.
 */
package app.task3;

import kotlin.Unit;

import app.functional.Function0;

public final class CallbackTask extends ConversationStore {
    public final Function0<Unit> callback;

    public CallbackTask(String name, boolean flag, Function0<Unit> callback) {
        super(name, flag);
        this.callback = callback;
    }

    // Runs the callback once.
    @Override
    public long getBaseUrl() {
        this.callback.invoke();
        return -1L;
    }
}
