package app.main;

import app.live.room.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the live room page: it keeps the share panels that listen to the room's share flow, and
 * names what the room's fragments implement to take the back key.
 */
public class BaseLiveRoomActivity extends BaseActivity {

    public final List<ShareListener> shareListeners = new ArrayList<>();

    // the room's fragments that follow its host and its room info
    public final List<RoomInfoListener> listeners = new ArrayList<>();

    /** Hook run when the room is left; the room page resets its state in its override. */
    public void onExitRoom() {
    }

    /** Hook run when the room page shows again. */
    public void onPageShow() {
    }

    /**
     * A part of the room that may consume the back key; true means it was handled.
     */
    public interface KeyBackListener {
        boolean onKeyBack();
    }

    /**
     * A part of the room that follows the room's host and the room info once it has loaded.
     */
    public interface RoomInfoListener {
        void onHostChanged();

        void onRoomInfoLoaded(GameItem roomInfo);
    }

    /**
     * A share panel that follows the room's share flow.
     */
    public interface ShareListener {
        void onShareStateChanged(int state);

        void onShareAction(int action);

        int getShareSource();

        void onShareStart();

        void onShareProgress(int progress);

        void onShareCancel();
    }
}
