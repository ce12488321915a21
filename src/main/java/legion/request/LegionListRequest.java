package legion.request;

import com.beldetia.legionmodel.LegionBasicInfo;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a list of legions of the pages' type: the rankings, or the suggested legions; its
 * answer is the page's legions, an ArrayList of LegionBasicInfo.
 */
public class LegionListRequest extends ApiClient.BaseRequest {
    public static final int PAGE_SIZE = 20;

    public final boolean suggested;
    public final int type;
    public final int page;

    public LegionListRequest(boolean suggested, int type, int page) {
        super(true);
        this.suggested = suggested;
        this.type = type;
        this.page = page;
        signRequest = true;
    }

    @Override
    public int parseStatus(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            ArrayList<LegionBasicInfo> legions = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                LegionBasicInfo info = new LegionBasicInfo();
                info.legionId = item.optString("legion_id");
                info.id = info.legionId;
                info.legionName = item.optString("legion_name");
                info.name = info.legionName;
                info.avatar = item.optString("avatar");
                info.icon = info.avatar;
                info.notice = item.optString("notice");
                info.level = item.optInt("level");
                info.rank = item.optInt("rank");
                info.memberCount = item.optInt("member_count");
                info.status = item.optInt("status");
                info.type = type;
                legions.add(info);
            }
            tag = legions;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getEndpoint() {
        return AppConstants.getBaseUrl() + (suggested ? "legion/suggest/list" : "legion/rank/list");
    }

    @Override
    public String getSecret() {
        Map<String, String> args = new HashMap<>();
        args.put("type", String.valueOf(type));
        args.put("page", String.valueOf(page));
        args.put("size", String.valueOf(PAGE_SIZE));
        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
