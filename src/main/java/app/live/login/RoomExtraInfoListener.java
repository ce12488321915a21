/*
 * Listens for room extra-info updates from the Zego room SDK and, when the owning engine has a
 * room-info callback set, copies the update's key/value entries into a map cached on that callback
 * under the room id.
 */
package app.live.login;

import com.zego.zegoliveroom.callback.IZegoRoomExtraInfoCallback;
import com.zego.zegoliveroom.entity.ZegoRoomExtraInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

import app.live.StatsRegistry;

public class RoomExtraInfoListener implements IZegoRoomExtraInfoCallback{

    public final ZegoLiveEngine owner;

    public RoomExtraInfoListener(ZegoLiveEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onRoomExtraInfoUpdated(String roomId, ZegoRoomExtraInfo[] zegoRoomExtraInfos) {
        // The callback field is read on every update, so with none set the update is dropped and
        // nothing is kept for later.
        if (owner.iRoomInfoUpdateCallback != null) {
            HashMap<String, String> map = new HashMap<>();
            // A repeated key overwrites the earlier entry, so the map holds the last value per
            // key.
            for (ZegoRoomExtraInfo info : zegoRoomExtraInfos) {
                map.put(info.key, info.value);
            }
            // The registered callback must be a StatsRegistry, or this cast throws
            // ClassCastException.
            StatsRegistry callback = (StatsRegistry) owner.iRoomInfoUpdateCallback;
            byte[] tagBytes = {};
            byte[] tagMask = {-58, 97};
            int pos = 0;
            int maskPos = 0;
            while (pos < 16) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                tagBytes[pos] ^= tagMask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            byte[] textBytes = {-81};
            byte[] textMask = {-107, 14};
            int pos2 = 0;
            int maskPos2 = 0;
            while (pos2 < 1) {
                if (maskPos2 >= 2) {
                    maskPos2 = 0;
                }
                textBytes[pos2] ^= textMask[maskPos2];
                pos2++;
                maskPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(textBytes, charset2);
            Objects.toString(map);
            // Replaces any earlier map for this room id rather than merging, so keys missing from
            // this update drop out of the cache.
            callback.cache.put(roomId, map);
        }
    }
}
