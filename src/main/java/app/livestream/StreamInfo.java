/*
 * Describes a stream to join: engine type, audio and video flags, room id and stream id. clone()
 * gives a shallow copy sharing the same streamType, and returns null if cloning fails.
 */
package app.livestream;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

public final class StreamInfo implements Cloneable {
    public LMStreamType streamType;

    // for join room
    public boolean audioEnabled;
    public boolean videoEnabled;

    public String roomId;

    public String streamId;

    @Override
    public StreamInfo clone() {
        StreamInfo clone = null;
        try {
            clone = (StreamInfo) super.clone();
            clone.streamType = this.streamType;
            clone.audioEnabled = this.audioEnabled;
            clone.videoEnabled = this.videoEnabled;
            clone.roomId = this.roomId;
            clone.streamId = this.streamId;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
