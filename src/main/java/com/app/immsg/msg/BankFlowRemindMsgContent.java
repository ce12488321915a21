package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reminder about the user's account flow, shown as one line of text in the chat.
 */
@SuppressLint("ParcelCreator")
public class BankFlowRemindMsgContent extends AbsBaseMsgContent {
    public String showMsg;

    public BankFlowRemindMsgContent(String content) {
        parse(content);
    }

    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            showMsg = json.optString("showMsg");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getShowMsg() {
        return showMsg;
    }

    /**
     * Received only, never sent, so it has no send tag.
     */
    @Override
    public String getCMMessageTag() {
        return null;
    }
}
