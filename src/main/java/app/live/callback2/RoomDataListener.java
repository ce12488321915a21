/*
 * Receives tip data and passes only the id-keyed map to the live room through setTipData.
 * Availability changes and name-keyed maps are ignored.
 */
package app.live.callback2;

import app.chat.tip.TipDataListener;
import app.livechat.LiveRoomFragment4;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomDataListener implements TipDataListener {

    public final LiveRoomFragment4 room;

    public RoomDataListener(LiveRoomFragment4 room) {
        this.room = room;
    }

    @Override
    public void onIdsLoaded(HashMap<Integer, JSONObject> map, int count) {
        // The map is passed as received; the count argument is not consulted.
        room.setTipData(map);
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
    }

    @Override
    public void onNamesLoaded(HashMap<String, JSONObject> map, int count) {
    }
}
