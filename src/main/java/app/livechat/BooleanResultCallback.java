/*
 * Forwards a boolean result to an optional downstream callback. On true it then refreshes the
 * room's YouTube icon and, when a chat manager exists, offsets the layout by the manager's bottom
 * edge.
 */
package app.livechat;

import android.webkit.ValueCallback;

public class BooleanResultCallback implements ValueCallback {
    public final YouTubePresenterInitTask.InitCallback owner;
    public final ValueCallback callback;

    public BooleanResultCallback(YouTubePresenterInitTask.InitCallback owner, ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object obj) {
        Boolean result = (Boolean) obj;
        // The downstream callback gets the value first, whether it is true or false.
        if (callback != null) {
            callback.onReceiveValue(result);
        }
        if (result) {
            this.owner.getTask().room.refreshYouTubeIcon();
            LiveRoomFragment3 room = this.owner.getTask().room;
            // The offset comes from the chat manager, so the layout is left unchanged when there
            // is none.
            if (room.chatRoomManager != null) {
                room.adjustLayoutOffset(room.chatRoomManager.getBottomEdge());
            }
        }
    }
}
