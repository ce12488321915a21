package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户送礼消息
 */
public class NewUserGiftMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "NewUserGiftMsgContent";
    private String uid;
    private String name;

    public NewUserGiftMsgContent() {
    }

    public NewUserGiftMsgContent(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            uid = json.optString("uid");
            name = json.optString("name");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
