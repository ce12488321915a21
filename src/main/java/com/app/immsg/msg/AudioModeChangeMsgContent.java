package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the room that its audio mode changed.
 */
@SuppressLint("ParcelCreator")
public class AudioModeChangeMsgContent extends AbsBaseMsgContent {
    public int mode;

    public AudioModeChangeMsgContent(String content) {
        parse(content);
    }

    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            mode = json.optInt("mode");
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
