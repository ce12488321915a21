// Stand-in for the Zego live-video SDK's room extra info (com.zego.zegoliveroom), which no registry
// serves: it keeps each room's entries, and on the main thread tells the setter whether its entry
// went through and the extra-info callback what the room now holds.
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoliveroom.callback.IZegoRoomExtraInfoCallback;
import com.zego.zegoliveroom.callback.IZegoSetRoomExtraInfoCallback;
import com.zego.zegoliveroom.entity.ZegoRoomExtraInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZegoLiveRoomExtraInfo {
    private static final ZegoLiveRoomExtraInfo instance = new ZegoLiveRoomExtraInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, String>> rooms = new HashMap<>();
    private IZegoRoomExtraInfoCallback callback;

    public static ZegoLiveRoomExtraInfo getInstance() {
        return instance;
    }

    public void setRoomExtraInfoCallback(IZegoRoomExtraInfoCallback callback) {
        this.callback = callback;
    }

    public boolean setRoomExtraInfo(String key, String value, String roomId, IZegoSetRoomExtraInfoCallback setCallback) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(roomId)) {
            return false;
        }
        Map<String, String> room = rooms.get(roomId);
        if (room == null) {
            rooms.put(roomId, room = new LinkedHashMap<>());
        }
        room.put(key, value);
        ZegoRoomExtraInfo[] infos = new ZegoRoomExtraInfo[room.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : room.entrySet()) {
            ZegoRoomExtraInfo info = new ZegoRoomExtraInfo();
            info.key = entry.getKey();
            info.value = entry.getValue();
            infos[i++] = info;
        }
        handler.post(() -> {
            if (setCallback != null) {
                setCallback.onSetRoomExtraInfo(0, key, value);
            }
            if (callback != null) {
                callback.onRoomExtraInfoUpdated(roomId, infos);
            }
        });
        return true;
    }
}
