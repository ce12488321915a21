package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 失败提示消息
 */
public class PKMsgFailTipContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "PKMsgFailTipContent";
    private String text;
    private String gift_image;

    public PKMsgFailTipContent() {
    }

    public PKMsgFailTipContent(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            text = json.optString("text");
            gift_image = json.optString("gift_image");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getText() {
        return text;
    }

    public String getGift_image() {
        return gift_image;
    }
}
