package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞猜分享消息
 */
public class GuessShareMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "GuessShareMsgContent";
    public String shareTxt;

    public GuessShareMsgContent() {
    }

    public GuessShareMsgContent(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            shareTxt = json.optString("shareTxt");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
