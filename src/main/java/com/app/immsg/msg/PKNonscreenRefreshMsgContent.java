package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无屏pk刷新的消息体
 */
public class PKNonscreenRefreshMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "PKNonscreenRefreshMsgContent";

    public PKNonscreenRefreshMsgContent() {
    }

    public PKNonscreenRefreshMsgContent(String msg) {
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
