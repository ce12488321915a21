package app.livechat;

import android.app.Activity;
import android.text.TextUtils;

import app.home2.ChatLauncher;

/** Opens what the host's room asks for: an anchor's page, or the current room again. */
public class RoomActionHandler {
    public static final int ACTION_OPEN_ANCHOR = 1;
    public final LiveRoomFragment3 fragment;
    public String lastRoomId;

    public RoomActionHandler(LiveRoomFragment3 fragment) {
        this.fragment = fragment;
    }

    public void handleAction(Activity activity, int action, String anchorId, String roomId, boolean canInteract) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(anchorId)) {
            return;
        }
        if (action == ACTION_OPEN_ANCHOR) {
            lastRoomId = roomId;
            ChatLauncher.openUserPage(activity, anchorId, fragment.roomItem, action, canInteract);
        }
    }

    /** Loads the room roomId again unless it is the one shown. */
    public void dispatch(String roomId) {
        if (TextUtils.isEmpty(roomId) || TextUtils.equals(roomId, lastRoomId)) {
            return;
        }
        lastRoomId = roomId;
        fragment.requestRoomInfo(1);
    }
}
