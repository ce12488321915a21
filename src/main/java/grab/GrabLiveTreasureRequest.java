package grab;

import app.crash.ViewUtils;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import box.GrabTreasureRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/** Grabs a treasure box that a live room's host gave; the result is the box's reward. */
public class GrabLiveTreasureRequest extends ApiClient.BaseRequest {
    public final String treasureId;
    public final String vid;
    public final String hostId;

    public GrabLiveTreasureRequest(String treasureId, String vid, String hostId) {
        super(true);
        this.treasureId = treasureId;
        this.vid = vid;
        this.hostId = hostId;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        return GrabTreasureRequest.parseResult(this, treasureId, response);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/treasure/live/grab";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put("treasureId", treasureId);
        map.put("vid", vid);
        map.put("hostId", hostId);
        return ViewUtils.putAndSerialize(UserManager.instance, map, "token", map);
    }
}
