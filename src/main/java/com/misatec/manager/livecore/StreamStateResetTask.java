/*
 * Clears the placeholder's title and subtitle to empty strings; the manager's placeholder must be
 * non-null when this runs.
 */
package com.misatec.manager.livecore;

import app.chatcall.model.PlaceholderText;

public class StreamStateResetTask implements Runnable {
    public final ChatCallManagerLink owner;

    public StreamStateResetTask(ChatCallManagerLink owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlaceholderText pt = owner.manager.placeholder;
        pt.subtitle = "";
        pt.title = "";
    }
}
