package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward of a won RendaBex round: its type, the diamonds won, and whether the receiver is the
 * host. Only received, so it has no tag to send under.
 */
public class RendaBexWinRewardContent extends AbsBaseMsgContent {
    public int type;
    public int diamonds;
    public boolean bozhuMe;

    public RendaBexWinRewardContent() {
    }

    public RendaBexWinRewardContent(String data) {
        try {
            JSONObject json = new JSONObject(data);
            type = json.optInt("type");
            diamonds = json.optInt("diamonds");
            bozhuMe = json.optBoolean("bozhuMe");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean getBozhuMe() {
        return bozhuMe;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
