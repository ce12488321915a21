package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 再来一局消息
 */
public class PKMsgPlayAgainContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "PKMsgPlayAgainContent";

    public PKMsgPlayAgainContent() {
    }

    public PKMsgPlayAgainContent(String msg) {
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
