package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无屏pk结束的消息体
 */
public class PKNonscreenEndMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "PKNonscreenEndMsgContent";

    public PKNonscreenEndMsgContent() {
    }

    public PKNonscreenEndMsgContent(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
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
