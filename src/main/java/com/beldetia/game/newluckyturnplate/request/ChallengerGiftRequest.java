package com.beldetia.game.newluckyturnplate.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.game.newluckyturnplate.bean.ChallengerGiftBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the challenger's gift of a lucky turnplate; the parsed ChallengerGiftBean is the request's tag. */
public class ChallengerGiftRequest extends ApiClient.BaseRequest {
    public final String token;
    public final String turnplateId;
    public final String roomId;
    public final String modeType;

    public ChallengerGiftRequest(String token, String turnplateId, String roomId, String modeType) {
        super(true);
        this.token = token;
        this.turnplateId = turnplateId;
        this.roomId = roomId;
        this.modeType = modeType;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/finan/turnplate/challenger";
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", token);
        params.put("turnplateId", turnplateId);
        params.put("roomId", roomId);
        params.put("type", modeType);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        JSONObject json = new JSONObject(response);
        if (getResultCode(json) != 200) {
            return 2;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return 2;
        }
        ChallengerGiftBean bean = new ChallengerGiftBean();
        bean.giftName = data.optString("giftName");
        bean.giftIcon = data.optString("giftIcon");
        bean.giftCount = data.optInt("giftCount");
        bean.giftType = data.optInt("giftType");
        bean.giftDesc = data.optString("giftDesc");
        bean.items = new ArrayList<>();
        JSONArray items = data.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                bean.items.add(items.optString(i));
            }
        }
        tag = bean;
        return 1;
    }
}
