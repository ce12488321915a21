package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户进房消息
 */
public class NewUserJoinMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "NewUserJoinMsgContent";
    private String content;

    public NewUserJoinMsgContent() {
    }

    public NewUserJoinMsgContent(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            content = json.optString("content");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getContent() {
        return content;
    }
}
