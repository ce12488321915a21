package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 九人房切换摄像头消息
 */
public class NineBeamSwitchCameraMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "NineBeamSwitchCameraMsgContent";

    public NineBeamSwitchCameraMsgContent() {
    }

    public NineBeamSwitchCameraMsgContent(String msg) {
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
