package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the room that the state of its audio web game changed.
 */
@SuppressLint("ParcelCreator")
public class AudioWebGameStateChangeMsgContent extends AbsBaseMsgContent {
    public String gameId;
    public int state;

    public AudioWebGameStateChangeMsgContent(String content) {
        parse(content);
    }

    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            gameId = json.optString("gameId");
            state = json.optInt("state");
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
