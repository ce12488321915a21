/*
 * Runnable posted to the main thread that passes its captured user list to
 * DataController.dispatchUserList, using the owning handler's controller.
 */
package com.beldetia.letter.data;

import java.util.ArrayList;

public class NotifyTask implements Runnable {
    public final ArrayList users;
    public final NewMessageHandler handler;

    public NotifyTask(NewMessageHandler newMessageHandler, ArrayList arrayList) {
        this.handler = newMessageHandler;
        this.users = arrayList;
    }

    @Override
    public void run() {
        DataController.dispatchUserList(this.handler.controller, this.users);
    }
}
