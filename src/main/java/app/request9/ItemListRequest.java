package app.request9;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.listdetail.TagItem;
import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the search page's tag tabs; the result is an ItemList of the tags.
 */
public class ItemListRequest extends BaseRequest {

    public static class ItemList {
        public List<TagItem> items = new ArrayList<>();
    }

    public ItemListRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") != 200) {
                return 2;
            }
            ItemList result = new ItemList();
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    TagItem item = TagItem.parse(array.optJSONObject(i));
                    if (item != null) {
                        result.items.add(item);
                    }
                }
            }
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserManager.instance.getToken());
        map.put("version", ProviderFacade.getVersionName());
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
