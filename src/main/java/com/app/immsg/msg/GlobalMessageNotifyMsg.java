/*
 * Holds a notification payload describing a sender, an anchor, a video, a gift name, a type code
 * and a count. It is filled either through setters or by parsing a JSON string in one constructor.
 * Each field is read with opt lookups, so absent keys yield an empty string or zero instead of an
 * exception. Only malformed JSON reaches the catch block, and then every field keeps its default.
 * getCMMessageTag returns the class-wide tag fixed once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Silences the lint warning about a missing Parcelable CREATOR; no CREATOR field is declared in
 * this class.
 */
@SuppressLint({"ParcelCreator"})
public class GlobalMessageNotifyMsg extends AbsBaseMsgContent {
    // Assigned exactly once in the static initializer below and shared by every instance through
    // getCMMessageTag.
    public static final String CM_MESSAGE_TAG;
    // Candidate values for the type field. Parsing does not check the value against them, and a
    // missing type key yields 0, the same value as TYPE_UNKNOWN.
    public static final int TYPE_SMASH_GOLDEN_EGG_MSG = 1;
    public static final int TYPE_UNKNOWN = 0;
    private String anchorId;
    private String anchorName;
    public int count;
    public String extra;
    private String giftName;
    private String senderId;
    private String senderName;
    private int type;
    private String videoId;

    static {
        // XORs each byte with the key, cycling through the key bytes: byte i uses key byte i mod
        // 2, so bytes 0, 1, 2 use key bytes 0, 1, 0. The result is then read as UTF-8.
        byte[] encryptedBytes = new byte[0];
        byte[] keyBytes = new byte[]{-43, 24};
        int encryptedLength = encryptedBytes.length;
        int keyLength = keyBytes.length;
        int keyIndex = 0;
        for (int i = 0; i < encryptedLength; i++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
            keyIndex++;
        }
        CM_MESSAGE_TAG = new String(encryptedBytes, StandardCharsets.UTF_8);
    }

    public GlobalMessageNotifyMsg() {
    }

    // A malformed string makes the JSONObject constructor throw before any field is assigned, so
    // the catch leaves every field null or 0.
    public GlobalMessageNotifyMsg(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optString returns an empty string, not null, when the key is missing, so parsed
            // instances return non-null strings from these getters.
            this.anchorId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-77, -51}));
            this.anchorName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.senderId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            this.senderName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            this.videoId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            this.giftName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            // optInt yields 0 when the key is absent or not numeric, which equals TYPE_UNKNOWN.
            this.type = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            this.count = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            this.extra = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        } catch (JSONException e) {
            byte[] encryptedBytes = new byte[0];
            byte[] keyBytes = new byte[]{-47, -102};
            int encryptedLength = encryptedBytes.length;
            int keyLength = keyBytes.length;
            int keyIndex = 0;
            for (int i = 0; i < encryptedLength; i++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
                keyIndex++;
            }
            new String(encryptedBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getAnchorId() {
        return this.anchorId;
    }

    public String getAnchorName() {
        return this.anchorName;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public int getType() {
        return this.type;
    }

    public int getCount() {
        return this.count;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
