package app.main;

import app.listeners.QosStatsCollector;

import com.im.imlogic.IMNetworkHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/** Loads a live room's settings; its Callback is the room that takes them and the quality stats. */
public class RoomConfigLoader {

    public interface Callback {
        IMNetworkHelper.IMNetworkInfo getNetworkInfo();

        void onQosItems(int type, Object extra, ArrayList<QosStatsCollector.StatsRecord> list);

        ArrayList<QosStatsCollector.StatsRecord> getQosItems();

        void onRoomConfig(JSONObject object);
    }
}
