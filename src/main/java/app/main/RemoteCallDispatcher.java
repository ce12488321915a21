/*
 * Turns every ResultCallback result into an EventBus dispatch of event 0 with null arguments,
 * posted to the live room's mainHandler. The result code and payload do not change what is
 * dispatched.
 */
package app.main;

import app.media2.ResultCallback;
import app.util.EventBus;

/**
 * 回调后在主线程派发事件，实现 ResultCallback
 */
public class RemoteCallDispatcher implements ResultCallback {
    public final LiveRoomActivity screen;

    public RemoteCallDispatcher(LiveRoomActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(int i, Object payload) {
        screen.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().dispatch(0, null, null);
            }
        });
    }
}
