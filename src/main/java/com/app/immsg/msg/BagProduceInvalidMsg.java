package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the user that items in the bag became invalid, so the bag is refreshed.
 */
@SuppressLint("ParcelCreator")
public class BagProduceInvalidMsg extends AbsBaseMsgContent {
    public String itemId;

    public BagProduceInvalidMsg(String content) {
        parse(content);
    }

    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            itemId = json.optString("itemId");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Received only, never sent, so it has no send tag.
     */
    @Override
    public String getCMMessageTag() {
        return null;
    }
}
