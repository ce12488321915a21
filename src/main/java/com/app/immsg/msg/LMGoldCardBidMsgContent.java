/*
 * Turns a JSON string into a gold-card chat message: the constructor hands the text to parse,
 * which reads text from the top-level object and uid, face, nickname and level from one nested
 * object. The getters and setters then expose those fields. The message tag is computed once in
 * the static block and returned by getCMMessageTag.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LMGoldCardBidMsgContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;
    private String face;
    private int level;
    private String nickname;
    private String uid;
    private String text;

    static {
        // XOR the tag bytes with the repeating key
        byte[] dataBytes = {};
        byte[] keyBytes = {59, -33};
        int dataLength = dataBytes.length;
        int keyLength = keyBytes.length;
        // The key index goes back to 0 once it reaches the key length, so with this two-byte key
        // data byte 2 uses key byte 0 and byte 3 uses key byte 1. The array is changed in place
        // before it is turned into a UTF-8 string.
        for (int index = 0, keyIndex = 0; index < dataLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) keyIndex = 0;
            dataBytes[index] ^= keyBytes[keyIndex];
        }
        CM_MESSAGE_TAG = new String(dataBytes, StandardCharsets.UTF_8);
    }

    public LMGoldCardBidMsgContent(String json) {
        parse(json);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getFace() {
        return face;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public void parse(String json) {
        try {
            // Only this constructor call can throw for malformed JSON. The catch below prints the
            // exception, and every field keeps the value it had before, which is null or 0 on a
            // new object.
            JSONObject root = new JSONObject(json);
            XorCodec codec = CryptoTables.tableI;
            this.text = root.optString(codec.decode(new byte[]{}, new byte[]{108, 97}));
            JSONObject userObject = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // When the nested object is absent, only text is assigned, and uid, face, nickname and
            // level keep their earlier values.
            if (userObject != null) {
                this.uid = userObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                this.face = userObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                this.nickname = userObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                // optInt yields 0 when the key is missing or its value is not numeric, so a level
                // of 0 cannot be told apart from an absent one.
                this.level = userObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
