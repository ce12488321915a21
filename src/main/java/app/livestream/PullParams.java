/*
 * Holds what a pull needs: the stream type, room id, play url and per-engine urls. isInvalid()
 * rejects a set that a pull could not use.
 */
package app.livestream;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

public final class PullParams {
    public LMStreamType streamType;
    public String roomId;
    public String playUrl;
    public String zegoUrl;
    public String ijkUrl;

    public PullParams(LMStreamType streamType, String roomId, String playUrl, String zegoUrl, String ijkUrl) {
        this.streamType = streamType;
        this.roomId = roomId;
        this.playUrl = playUrl;
        this.zegoUrl = zegoUrl;
        this.ijkUrl = ijkUrl;
    }

    public boolean isInvalid() {
        if (streamType == null) {
            return true;
        }
        // The type must lie strictly between NONE and MAX; either bound itself counts as invalid.
        if (streamType.getType() <= LMStreamType.NONE.getType()) {
            return true;
        }
        if (streamType.getType() >= LMStreamType.MAX.getType()) {
            return true;
        }
        if (TextUtils.isEmpty(roomId)) {
            return true;
        }
        if (TextUtils.isEmpty(playUrl)) {
            return true;
        }
        // Only ZEGO needs zegoUrl and only IJKPLAYER needs ijkUrl; every other valid type needs
        // just roomId and playUrl.
        if (LMStreamType.ZEGO == streamType) {
            if (TextUtils.isEmpty(zegoUrl)) {
                return true;
            }
        } else if (LMStreamType.IJKPLAYER == streamType) {
            if (TextUtils.isEmpty(ijkUrl)) {
                return true;
            }
        }
        return false;
    }
}
