package com.beldetia.letter.message;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

/**
 * Asks for the current user's collected letters. A good answer (code 200) hands the callback a
 * CollectPage: the page, the total and the collected messages, each with its id, its content (Base64)
 * and the time it was added.
 */
public class LetterMsgCollectListMessage extends ApiClient.BaseRequest {

    /** One collected message. */
    public static class MsgCollectResult implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String content;
        public long addtime;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getAddtime() {
            return addtime;
        }
    }

    /** One page of collected messages. */
    public static class CollectPage {
        public int page;
        public int total;
        public ArrayList<MsgCollectResult> items = new ArrayList<>();
    }

    public LetterMsgCollectListMessage(boolean isSecure, ResultCallback callback) {
        super(isSecure);
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "letter/collect/list";
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("token", "" + UserManager.instance.getToken());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String text) {
        if (TextUtils.isEmpty(text)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(text);
            if (json.optInt("code") != 200) {
                return 2;
            }
            CollectPage page = new CollectPage();
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                page.page = data.optInt("page");
                page.total = data.optInt("total");
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        MsgCollectResult result = new MsgCollectResult();
                        result.id = item.optString("id");
                        result.content = item.optString("content");
                        result.addtime = item.optLong("addtime");
                        page.items.add(result);
                    }
                }
            }
            tag = page;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
