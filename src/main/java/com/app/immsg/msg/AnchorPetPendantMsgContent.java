package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONObject;

/**
 * Room message that sets the anchor's pet pendant: the pet's and the platform's images and the
 * pendant's text, as PetPendantView shows them.
 */
@SuppressLint("ParcelCreator")
public class AnchorPetPendantMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = "AnchorPetPendantMsg";

    public String petUrl;
    public String platformUrl;
    public String content;

    public AnchorPetPendantMsgContent(String json) {
        parse(json);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public void parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            this.petUrl = root.optString("petUrl");
            this.platformUrl = root.optString("platformUrl");
            this.content = root.optString("content");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
