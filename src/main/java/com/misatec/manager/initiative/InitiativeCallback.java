/*
 * Ends the call request once a room status query answers. On the main thread it posts a type 2
 * call message, which is skipped if one was already sent, and reports onFinished(1); the result
 * code and payload are ignored.
 */
package com.misatec.manager.initiative;

import app.media2.ResultCallback;

public class InitiativeCallback implements ResultCallback {

    public final InitiativeManager manager;

    public InitiativeCallback(InitiativeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int code, Object obj) {
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.sendCallMessage(2, 0);
                if (manager.listener != null) {
                    manager.listener.onFinished(1);
                }
            }
        });
    }
}
