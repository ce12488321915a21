/*
 * Holds an H5 template message as a raw string: the constructor passes the incoming JSON text to
 * parse, which stores it unchanged in content, and getCMMessageTag returns a tag built once by a
 * static XOR loop.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

@SuppressLint("ParcelCreator")
public class CommonH5TemplateMsgContent extends AbsBaseMsgContent {
    public String content;

    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the obfuscated message tag
        byte[] tagBytes = {};
        byte[] tagKey = {-53, 30};
        // k goes back to 0 when it reaches the key length, so the two key bytes alternate across
        // the tag bytes.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        CM_MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public CommonH5TemplateMsgContent(String json) {
        parse(json);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public void parse(String json) {
        content = json;
    }
}
