package stats;

import org.json.JSONObject;

import java.util.Iterator;

import app.share.RoomInfoAccessor;
import json.JsonMapper;

/** The stats event of a share: its parameters are written through params, and commit sends them. */
public class ShareEvent extends StatEvent {

    public final RoomInfoAccessor params = JsonMapper.map(RoomInfoAccessor.class, new JSONObject());

    public ShareEvent(String name) {
        super(name);
    }

    @Override
    public void commit() {
        JSONObject json = params.getInnerJSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, json.opt(key));
        }
        super.commit();
    }
}
