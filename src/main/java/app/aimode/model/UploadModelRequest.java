package app.aimode.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.async.pool.ParamEncoder;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

/**
 * Uploads the pictures picked in the upload dialog as a new AI model: its name, the picture
 * paths and the picked style go to the server; a 200 answer succeeds and its data object is left
 * in tag for the callback.
 */
public class UploadModelRequest extends BaseRequest {
    public final String modelName;
    public final ArrayList<String> paths = new ArrayList<>();
    public final int styleIndex;

    public UploadModelRequest(String modelName, List<String> paths, int styleIndex) {
        super(true);
        this.modelName = modelName;
        this.paths.addAll(paths);
        this.styleIndex = styleIndex;
        signRequest = true;
    }

    @Override
    public String getApiUrl() {
        return AppConstants.getBaseUrl() + "aimode/model/upload";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", modelName);
        params.put("images", new JSONArray(paths).toString());
        params.put("style", String.valueOf(styleIndex));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            if (jsonObject.optInt("code") == 200) {
                tag = jsonObject.optJSONObject("data");
                return 1;
            }
        } catch (JSONException e) {
            // a malformed answer counts as a failure
        }
        return 2;
    }
}
