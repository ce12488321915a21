package liveroom;

import app.chat.message.ChatMessage;
import app.live.view2.LiveRoomView;

import com.beldetia.user.dialog.AudienceBaseDialog;

/**
 * The room's answer to a tap in the audience list: the tapped user's name, nickname and avatar are
 * wrapped in a chat message of type 2 and shown by the room view bound to the host.
 */
public class AudienceCallbackImpl implements AudienceBaseDialog.Callback {

    public final Host host;

    public AudienceCallbackImpl(Host host) {
        this.host = host;
    }

    public void onAudienceClick(String name, String nickname, String avatar) {
        LiveRoomView roomView = host.roomView;
        if (roomView != null) {
            roomView.showRedPacket(new ChatMessage(name, nickname, avatar, null, 2, 0));
        }
    }

    /**
     * The room the callback reports to; roomView is null while no room view is bound.
     */
    public static class Host {
        public LiveRoomView roomView;
    }
}
