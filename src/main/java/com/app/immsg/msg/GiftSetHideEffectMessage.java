/*
 * Holds a gift resource and the receiver's and sender's head photos for a message identified by
 * CM_MESSAGE_TAG. The String constructor parses all three values from JSON text with optString, so
 * a missing key gives an empty string. The no-argument constructor, together with the setters,
 * builds an instance field by field instead.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Silences Android lint's ParcelCreator check for this class, which declares no CREATOR field of
 * its own.
 */
@SuppressLint("ParcelCreator")
public class GiftSetHideEffectMessage extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{111, 27});
    private String giftRes;
    private String recverHeadPhoto;
    private String senderHeadPhoto;

    public GiftSetHideEffectMessage() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public GiftSetHideEffectMessage(String str) {
        try {
            // Only this constructor call can raise JSONException here; the optString reads below
            // never throw.
            JSONObject jsonObject = new JSONObject(str);
            this.giftRes = jsonObject.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{72, -106}));
            // 接收者头像
            this.recverHeadPhoto = jsonObject.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            // 发送者头像
            this.senderHeadPhoto = jsonObject.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // A malformed string is swallowed, so the object is still built, with all three fields
            // null.
            xorDecode(new byte[]{}, new byte[]{96, -62});
            e.getMessage();
        }
    }

    public String getGiftRes() {
        return giftRes;
    }

    public String getReceiveHeadPhoto() {
        return recverHeadPhoto;
    }

    public String getSenderHeadPhoto() {
        return senderHeadPhoto;
    }

    public void setGiftRes(String giftRes) {
        this.giftRes = giftRes;
    }

    /**
     * The setter and getter names use "Receive", but both read and write the recverHeadPhoto
     * field.
     */
    public void setReceiveHeadPhoto(String receiveHeadPhoto) {
        this.recverHeadPhoto = receiveHeadPhoto;
    }

    public void setSenderHeadPhoto(String senderHeadPhoto) {
        this.senderHeadPhoto = senderHeadPhoto;
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
