package legionapi;

import java.util.HashMap;

import app.async.pool.ParamEncoder;
import legion.request.LegionInfoRequest;

/** Loads a legion's details as the given user sees them. */
public class LegionDetailsRequest extends LegionInfoRequest {
    public final String uid;

    public LegionDetailsRequest(String legionId, String uid) {
        super(legionId, null);
        this.uid = uid;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put("legionId", value);
        map.put("uid", uid);
        return ParamEncoder.encode(map);
    }
}
