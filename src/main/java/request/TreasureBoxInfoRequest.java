/*
 * Asks for the treasure box that a live room (or one box id) holds now. The answer's data becomes a
 * BonusItem: the box, its owner and how far its progress is.
 */
package request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.galvatix.video.chat.BonusQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TreasureBoxInfoRequest extends ApiClient.BaseRequest {

    public final String id;

    public TreasureBoxInfoRequest(String id) {
        super(false);
        this.id = id;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "treasure/box/info";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", UserManager.instance.getToken());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) return 2;
        try {
            JSONObject response = new JSONObject(data);
            if (response.optInt("code") != 200) {
                return 2;
            }
            JSONObject box = response.optJSONObject("data");
            if (box == null) {
                return 2;
            }
            BonusQueueManager.BonusItem item = new BonusQueueManager.BonusItem();
            item.bonusId = box.optString("box_id");
            item.userId = box.optString("uid");
            item.title = box.optString("title");
            item.content = box.optString("content");
            item.type = box.optInt("type");
            item.count = box.optInt("count");
            item.progress = box.optInt("progress");
            this.tag = item;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
