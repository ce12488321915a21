package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 九人房连麦加入方式切换消息
 */
public class NineVcallSwitchJoinTypeMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "NineVcallSwitchJoinTypeMsgContent";

    public NineVcallSwitchJoinTypeMsgContent() {
    }

    public NineVcallSwitchJoinTypeMsgContent(String msg) {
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
