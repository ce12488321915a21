package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 送礼提示消息
 */
public class PKMsgSendGiftContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "PKMsgSendGiftContent";
    public String hostname;

    public PKMsgSendGiftContent() {
    }

    public PKMsgSendGiftContent(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            hostname = json.optString("hostname");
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
