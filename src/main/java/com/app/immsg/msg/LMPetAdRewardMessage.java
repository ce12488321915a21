/*
 * Parses a pet ad reward message straight in its constructor, with no separate parse method. It
 * builds each JSON key with the same cyclic-key XOR loop used for the tag, then reads honeyNum and
 * uid. toString joins uid and honeyNum with two computed fragments, and the tag from the static
 * block is returned by getCMMessageTag.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LMPetAdRewardMessage extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;
    private int honeyNum;
    private String uid;

    static {
        // XOR the tag bytes with the repeating key
        byte[] dataBytes = {};
        byte[] keyBytes = {97, 125};
        int dataLength = dataBytes.length;
        int keyLength = keyBytes.length;
        for (int index = 0, keyIndex = 0; index < dataLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) keyIndex = 0;
            dataBytes[index] ^= keyBytes[keyIndex];
        }
        CM_MESSAGE_TAG = new String(dataBytes, StandardCharsets.UTF_8);
    }

    public LMPetAdRewardMessage(String json) {
        try {
            // This is the only call in the try block that can throw. On invalid JSON the empty
            // catch drops the error without logging it, so honeyNum stays 0 and uid stays null.
            JSONObject root = new JSONObject(json);
            // Each key is rebuilt inline with its own two-byte XOR key. The loop has the same
            // wrapping rule as the static block, so key byte 0 is reused for every even data
            // index.
            byte[] dataBytes = {};
            byte[] keyBytes = {42, 111};
            int dataLength = dataBytes.length;
            int keyLength = keyBytes.length;
            for (int i = 0, j = 0; i < dataLength; i++, j++) {
                if (j >= keyLength) j = 0;
                dataBytes[i] ^= keyBytes[j];
            }
            // optInt falls back to 0 when the key is missing or its value is not numeric.
            this.honeyNum = root.optInt(new String(dataBytes, StandardCharsets.UTF_8));

            byte[] dataBytes1 = {};
            byte[] keyBytes1 = {11, 2};
            int dataLength1 = dataBytes1.length;
            int keyLength1 = keyBytes1.length;
            for (int i = 0, j = 0; i < dataLength1; i++, j++) {
                if (j >= keyLength1) j = 0;
                dataBytes1[i] ^= keyBytes1[j];
            }
            this.uid = root.optString(new String(dataBytes1, StandardCharsets.UTF_8));
        } catch (Exception exception) {
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getHoneyNum() {
        return honeyNum;
    }

    public String getUid() {
        return uid;
    }

    public void setHoneyNum(int honeyNum) {
        this.honeyNum = honeyNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The result is a computed prefix, then uid, then a single quote, then a second computed
        // fragment, then honeyNum, then a closing brace. Because append writes a null String as
        // "null", a failed parse still produces text.
        StringBuilder sb = new StringBuilder();
        byte[] dataBytes2 = {};
        byte[] keyBytes2 = {-121, 108};
        int dataLength2 = dataBytes2.length;
        int keyLength2 = keyBytes2.length;
        for (int i = 0, j = 0; i < dataLength2; i++, j++) {
            if (j >= keyLength2) j = 0;
            dataBytes2[i] ^= keyBytes2[j];
        }
        sb.append(new String(dataBytes2, StandardCharsets.UTF_8))
                .append(this.uid).append('\'');

        byte[] dataBytes3 = {};
        byte[] keyBytes3 = {-31, 95};
        int dataLength3 = dataBytes3.length;
        int keyLength3 = keyBytes3.length;
        for (int i = 0, j = 0; i < dataLength3; i++, j++) {
            if (j >= keyLength3) j = 0;
            dataBytes3[i] ^= keyBytes3[j];
        }
        sb.append(new String(dataBytes3, StandardCharsets.UTF_8));

        sb.append(this.honeyNum).append('}');
        return sb.toString();
    }
}
