package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 主播按钮消息
 */
public class PKMsgHostButtonContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "PKMsgHostButtonContent";

    public PKMsgHostButtonContent() {
    }

    public PKMsgHostButtonContent(String msg) {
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
