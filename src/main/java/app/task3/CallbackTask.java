package app.task3;

import ai0.i_2;

import app.functional.a_2;

public final class CallbackTask extends ConversationStore {
    public final a_2<i_2> callback;

    public CallbackTask(String name, boolean flag, a_2<i_2> callback) {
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
