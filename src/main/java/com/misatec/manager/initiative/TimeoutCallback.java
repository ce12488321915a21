/*
 * Handles the reply to the hang-up request: whatever the code, it reports onFinished(1) to the
 * manager's listener on the main thread and sends no call message.
 */
package com.misatec.manager.initiative;

import app.media2.ResultCallback;

public class TimeoutCallback implements ResultCallback {

    public final InitiativeManager manager;

    public TimeoutCallback(InitiativeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, Object o) {
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.listener != null) {
                    manager.listener.onFinished(1);
                }
            }
        });
    }
}
