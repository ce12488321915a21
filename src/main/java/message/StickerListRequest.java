package message;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.effect.StickerItem;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.show.pages.photo.camera.face.StickerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the stickers the user can put on the camera picture; the result is a StickerListHolder. */
public class StickerListRequest extends ApiClient.BaseRequest {

    public String token;

    public StickerListRequest(String token, ResultCallback cb) {
        super(true);
        this.token = token;
        this.callback = cb;
    }

    @Override
    public int parseStatus(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(r);
            int code = json.optInt("code");
            JSONObject dataJson = json.optJSONObject("data");
            if (code == 200 && dataJson != null) {
                StickerListHolder result = new StickerListHolder();
                JSONArray list = dataJson.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        StickerBean bean = item == null ? null : StickerBean.parse(item);
                        if (bean != null) {
                            result.stickers.add(new StickerItem(bean));
                        }
                    }
                }
                this.tag = result;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "sticker/list";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        params.put("token", this.token);
        return ParamEncoder.encode(params);
    }

    /** The stickers the request got. */
    public static class Result {
        public List<StickerItem> stickers = new ArrayList<>();
    }

    public static class StickerListHolder extends Result {
    }
}
