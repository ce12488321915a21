package com.beldetia.letter.data;

import app.async.MainHandler;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rides with a new message to the store: once it is stored, the users of a batch are announced
 * (a single message's user is announced at once by NewMessageHandler), and the next callback hears of it.
 */
public class NewMessageCallback extends ChatListener implements Serializable {
    public final transient NewMessageHandler handler;
    public final transient ChatListener next;
    public final boolean batch;
    public final transient ArrayList<UserInfo> users;

    public NewMessageCallback(NewMessageHandler handler, ChatListener next, boolean batch, ArrayList<UserInfo> users) {
        this.handler = handler;
        this.next = next;
        this.batch = batch;
        this.users = users;
    }

    @Override
    public void onSyncFinished() {
        if (batch && users != null) {
            MainHandler.post2(new NotifyTask(handler, users));
        }
        if (next != null) {
            next.onSyncFinished();
        }
    }
}
