/*
 * Declares a message content type whose only data is its tag, which the static block computes once
 * and getCMMessageTag returns. The constructor calls parse, and parse has no body, so the JSON
 * argument is not read.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

@SuppressLint("ParcelCreator")
public class LMOBSRankMsgContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    static {
        // XOR the tag bytes with the repeating key
        byte[] dataBytes = {};
        byte[] keyBytes = {1, -91};
        int dataLength = dataBytes.length;
        int keyLength = keyBytes.length;
        // Key bytes are reused in a cycle: keyIndex restarts at 0 after index 1 of this two-byte
        // key.
        for (int index = 0, keyIndex = 0; index < dataLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) keyIndex = 0;
            dataBytes[index] ^= keyBytes[keyIndex];
        }
        CM_MESSAGE_TAG = new String(dataBytes, StandardCharsets.UTF_8);
    }

    public LMOBSRankMsgContent(String json) {
        parse(json);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public void parse(String json) {
    }
}
