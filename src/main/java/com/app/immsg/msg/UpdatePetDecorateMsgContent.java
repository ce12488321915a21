/*
 * Carries a pet decoration update for one user. The JSON constructor reads the icon and platform
 * from the top level, and the uid, nickname and level from a nested object. The plain getters and
 * setters let the same fields be filled by hand after the empty constructor. getCMMessageTag
 * returns a class-wide tag decoded once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Silences Android lint's check that a Parcelable class declares a CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class UpdatePetDecorateMsgContent extends AbsBaseMsgContent {


    public String uid, platform, nickname, level, dress_up_icon;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDress_up_icon() {
        return dress_up_icon;
    }

    public void setDress_up_icon(String dress_up_icon) {
        this.dress_up_icon = dress_up_icon;
    }

    public final static String CM_MESSAGE_TAG;

    // XOR-decodes the message tag with a repeating key
    static {
        byte[] data = {};
        byte[] key = {65, 24};
        // As in the other message classes, k wraps to 0 at key.length so each data byte is XORed
        // with key[i % 2].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * Leaves every field null and is meant for building the message through the setters.
     */
    public UpdatePetDecorateMsgContent() {
    }

    public UpdatePetDecorateMsgContent(String msgContent) {
        try {
            JSONObject jsonObject = new JSONObject(msgContent);

            // The explicit "" fallback means a missing or null key yields an empty string.
            dress_up_icon = jsonObject.optString(CryptoTables.tableI.decode(
                    new byte[]{}, new byte[]{114, -107}), "");
            platform = jsonObject.optString(CryptoTables.tableI.decode(
                    new byte[]{}, new byte[]{}), "");
            JSONObject dataJson=jsonObject.optJSONObject(CryptoTables.tableI.decode(
                    new byte[]{}, new byte[]{}));
            // When the nested object is missing, uid, nickname and level stay null, unlike the
            // top-level fields, which become "".
            if (dataJson != null) {
                uid = dataJson.optString(CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}), "");
                nickname = dataJson.optString(CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}), "");
                level = dataJson.optString(CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}), "");
            }

        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so on bad input every field stays null.
            e.printStackTrace();
        }
    }

}
