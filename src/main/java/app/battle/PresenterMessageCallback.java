package app.battle;

import app.async.MainHandler;
import app.content.MainThreadTask;
import app.media2.ResultCallback;

/** The answer of the PK theme request of a PK room; the main thread stores it and shows it. */
public class PresenterMessageCallback implements ResultCallback {
    public final RendaBexControl control;

    public PresenterMessageCallback(RendaBexControl control) {
        this.control = control;
    }

    @Override
    public void onResult(int state, Object result) {
        MainHandler.post(new MainThreadTask(this, state, result, 6));
    }
}
