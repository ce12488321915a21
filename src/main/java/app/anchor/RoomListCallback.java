/*
 * Stores a group-member lookup result on the dialog, on the main thread through the dialog's
 * handler. Type 1 with a List stores that list. Any other outcome stores a new empty list, so this
 * callback never leaves groupMembers null.
 */
package app.anchor;

import app.media2.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomListCallback implements ResultCallback {
    public final UserCardDialog room;

    public RoomListCallback(UserCardDialog room) {
        this.room = room;
    }

    @Override
    public void onResult(final int type, final Object obj) {
        room.handler.post(new Runnable() {
            @Override
            public void run() {
                if (type == 1 && obj != null && obj instanceof List) {
                    List list = (List) obj;
                    room.groupMembers = list;
                    return;
                }
                room.groupMembers = new ArrayList();
            }
        });
    }

}
