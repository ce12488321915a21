/*
 * Listener for LiveSoundAdapter that keeps its AIEndLiveDialog. It declares no methods of its own.
 */
package com.live.lmaimode.dialog;

import app.aimode.adapter.LiveSoundAdapter;

public class EndLiveListener implements LiveSoundAdapter.LiveSoundListener {
    public final AIEndLiveDialog dialog;

    public EndLiveListener(AIEndLiveDialog dialog) {
        this.dialog = dialog;
    }
}
