package app.nortalio;

import room.info.RoomInfoParser;

// The host's ranked-PK entry as the rank requests leave it: flags holds the raw state bits (2 the
// entry is open, 4 it shows, 8 a request is under way), rankInfo the last room info, timestamp and
// expireTime (seconds) when the entry shows and when it lapses, counted from updateTime
// (elapsedRealtime of the last change). The listener hears each new state.
public class NortaLioState {
    public int flags;
    public Listener listener;
    public RoomInfoParser.RoomInfo rankInfo;
    public long timestamp;
    public long expireTime;
    public long updateTime;

    public boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    public boolean isShowing() {
        return hasFlag(flags, 4);
    }

    // The state a set of flags shows as: the highest of the bits 4, 2 and 1, or 0.
    public int resolveState(int value) {
        if (hasFlag(value, 4)) {
            return 4;
        }
        if (hasFlag(value, 2)) {
            return 2;
        }
        return value & 1;
    }

    public interface Listener {
        void onStateChanged(int state, boolean changed, NortaLioState source);
    }
}
