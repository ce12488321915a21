/*
 * Room callback that describes a nine-seat beam layout from a LiveRoomFragment. It reports a fixed
 * height of 9, a mode key as title and label, seat JSON or hint text as the room id, and the game
 * item's fields as viewer count and frame rate. Several methods only forward to another method of
 * this class. setMuted and setControlsVisible do nothing, so every method routed through them has
 * no effect.
 */
package app.live.callback2;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import app.livechat.LiveRoomFragment;
import app.main.LiveRoomActivity;

public class NineBeamCallback implements LiveRoomActivity.RoomCallback2 {
    public final LiveRoomFragment host;

    public NineBeamCallback(LiveRoomFragment fragment) {
        this.host = fragment;
    }

    @Override
    public String getRoomId() {
        // Seat JSON takes priority while playing with call control present; next comes the text of
        // a visible hint; otherwise the result is empty.
        if (host.isPlaying() && host.vcallControl != null) {
            return host.vcallControl.buildSeatJson();
        }
        if (host.vcallHintManager != null && host.vcallHintManager.visible) {
            return host.vcallHintManager.hintText;
        }

        return "";
    }

    @Override
    public void onExit() {
        // Exiting empties the host's bonus list.
        host.bonusListView.removeAllItems();

    }

    @Override
    public int getViewerCount() {
        // Without a game item, both the viewer count and the frame rate fall back to 1.
        if (host.gameItem == null) {
            return 1;
        }

        return host.gameItem.subType;
    }

    @Override
    public int getFrameRate() {
        if (host.gameItem == null) {
            return 1;
        }
        return host.gameItem.gameType;
    }

    @Override
    public int getHeight() {
        return 9;
    }

    @Override
    public int getLinkState() {
        return host.getRoomState();
    }

    @Override
    public String getRoomTitle() {
        return Beam9DimensUtils.NineBeamMode.NINE_MODE.getModeKey();
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setControlsVisible(boolean visible, boolean animated) {

    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public String getLabel() {
        return getRoomTitle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards to setControlsVisible, which is empty, so enabling or disabling changes
        // nothing.
        setControlsVisible(enabled, false);
    }

    @Override
    public boolean isAvailable() {
        // True only while a game item is set, which is also when getViewerCount and getFrameRate
        // stop returning 1.
        return host.gameItem != null;
    }

    @Override
    public int getType() {
        return getHeight();
    }

    @Override
    public int getCount() {
        return getViewerCount();
    }

    @Override
    public String getDescription() {
        return getRoomId();
    }

    @Override
    public int getState() {
        return getLinkState();
    }

    @Override
    public void update(boolean first, boolean second) {
        setControlsVisible(first, second);
    }

    @Override
    public int getIndex() {
        return getFrameRate();
    }
}
