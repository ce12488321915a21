package com.misatec.net;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a message typed in a chat call room; the builder gives its type, room, the room's stream
 * url and text, and result gets the reply. A non-null cancelTag lets HttpManager cancel it.
 */
public class ChatCallMsgSendMsg extends ApiClient.BaseRequest {
    public final MsgType type;
    public final String roomId;
    public final String url;
    public final String text;

    public ChatCallMsgSendMsg(Builder builder, String cancelTag) {
        super(true);
        this.type = builder.type;
        this.roomId = builder.roomId;
        this.url = builder.url;
        this.text = builder.text;
        this.callback = builder.result;
        if (cancelTag != null) {
            ((com.beldetia.common.http.HttpMsg) this).tag = cancelTag;
        }
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            if (root.optInt("code") != 200) {
                tag = root.optString("msg");
                return 2;
            }
            tag = text;
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "chatcall/msg/send";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type == null ? MsgType.TEXT.ordinal() : type.ordinal()));
        params.put("room_id", roomId == null ? "" : roomId);
        params.put("url", url == null ? "" : url);
        params.put("text", text == null ? "" : text);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public enum MsgType {
        TEXT
    }

    public static class Builder {
        public MsgType type;
        public String roomId;
        public String url;
        public String text;
        public ResultCallback result;
    }
}
