/*
 * Adapts a LiveChatFragment2 to LiveRoomActivity.RoomCallback2 for nine-beam mode. Some methods
 * return constants, others read the fragment's roomInfo or room state, and the rest forward to
 * another method of this class. The visibility and mute methods do nothing.
 */
package app.live.callback2;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import app.livechat.LiveChatFragment2;

import app.main.LiveRoomActivity;

public class NineBeamModeAdapter implements LiveRoomActivity.RoomCallback2 {

    public final LiveChatFragment2 fragment;

    public NineBeamModeAdapter(LiveChatFragment2 liveChatFragment2) {
        this.fragment = liveChatFragment2;
    }

    @Override
    public int getHeight() {
        // Fixed at 9, and getType returns the same value.
        return 9;
    }

    @Override
    public String getRoomTitle() {
        // The title is the NINE_MODE key from Beam9DimensUtils, which getLabel also returns.
        return Beam9DimensUtils.NineBeamMode.NINE_MODE.getModeKey();
    }

    @Override
    public String getRoomId() {
        return "";
    }

    @Override
    public void onExit() {
        this.fragment.bonusListView.refresh();
    }

    @Override
    public int getViewerCount() {
        // Falls back to 1 while roomInfo is null, otherwise reports roomInfo.subType; getCount
        // returns the same value.
        return this.fragment.roomInfo == null ? 1 : this.fragment.roomInfo.subType;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public int getFrameRate() {
        // Uses the same fallback of 1 but reads roomInfo.gameType; getIndex forwards here.
        return this.fragment.roomInfo == null ? 1 : this.fragment.roomInfo.gameType;
    }

    @Override
    public void setControlsVisible(boolean visible, boolean animate) {
    }

    @Override
    public int getLinkState() {
        return this.fragment.getRoomState();
    }

    @Override
    public void setMuted(final boolean muted) {
    }

    @Override
    public String getLabel() {
        return getRoomTitle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards to setControlsVisible, which is empty, so this call has no visible effect.
        setControlsVisible(enabled, false);
    }

    @Override
    public boolean isAvailable() {
        // True once the fragment has roomInfo, which is also when getViewerCount and getFrameRate
        // stop using their fallback of 1.
        return this.fragment.roomInfo != null;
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
