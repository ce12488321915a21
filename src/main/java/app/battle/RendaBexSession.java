package app.battle;

import java.util.HashSet;
import java.util.Set;

/**
 * The PK room two hosts share: the opponent streams muted in it, and the listener that hears when
 * its stream drops.
 */
public class RendaBexSession {

    /** What the PK room tells its owner. */
    public interface Listener {
        void onStreamDisconnected();
    }

    /** The room's stream events, as the StreamCallback of the room passes them up. */
    public static class RoomControllerListener implements StreamCallback.StreamListener {
        public final RendaBexSession outer;

        public RoomControllerListener(RendaBexSession outer) {
            this.outer = outer;
        }

        public void onStreamDisconnected() {
            if (outer.listener != null) {
                outer.listener.onStreamDisconnected();
            }
        }
    }

    public final String roomId;
    public Listener listener;
    public final StreamCallback streamCallback;
    public final Set<String> mutedUsers = new HashSet<>();

    public RendaBexSession(String roomId, Listener listener) {
        this.roomId = roomId;
        this.listener = listener;
        this.streamCallback = new StreamCallback(new RoomControllerListener(this));
    }

    public void setMute(String userId, boolean mute) {
        if (userId == null) {
            return;
        }
        if (mute) {
            mutedUsers.add(userId);
        } else {
            mutedUsers.remove(userId);
        }
    }
}
