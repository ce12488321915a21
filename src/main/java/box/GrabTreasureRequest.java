package box;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.galvatix.video.chat.BonusQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Grabs a treasure box of the room's pendant; the result is the box's reward. */
public class GrabTreasureRequest extends ApiClient.BaseRequest {
    public final String treasureId;
    public final String boxKey;

    public GrabTreasureRequest(String treasureId, String boxKey) {
        super(true);
        this.treasureId = treasureId;
        this.boxKey = boxKey;
        this.signRequest = true;
    }

    // Reads the reward of a grab answer into tag: 1 on success, 2 on failure.
    public static int parseResult(ApiClient.BaseRequest request, String treasureId, String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        JSONObject json = new JSONObject(response);
        if (json.optInt("code") != 200) {
            return 2;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return 2;
        }
        BonusQueueManager.BonusBoxInfo info = new BonusQueueManager.BonusBoxInfo();
        info.boxId = treasureId;
        info.titleText = treasureId;
        info.type = data.optInt("type");
        info.level = data.optInt("level");
        info.amount = data.optInt("amount");
        info.count = data.optInt("count");
        info.extra = data.optString("extra");
        info.rewardName = data.optString("rewardName");
        info.rewardIcon = data.optString("rewardIcon");
        info.rewardDesc = data.optString("rewardDesc");
        info.success = true;
        request.tag = info;
        return 1;
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        return parseResult(this, treasureId, response);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/treasure/grab";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put("treasureId", treasureId);
        map.put("boxKey", boxKey);
        return ViewUtils.putAndSerialize(UserManager.instance, map, "token", map);
    }
}
