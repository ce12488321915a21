/*
 * Carries a content string and a second string given at construction, readable through two
 * getters. It reports a fixed probability of 1 for sending and for showing, whatever type is
 * passed. A separate tag constant is computed once in the static initializer with a repeating
 * two-byte XOR.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

@SuppressLint("ParcelCreator")
public class H2hChatMsgContent extends AbsBaseMsgContent {

    public static final String MSG_H2H_TOOL_TAG_REPLACE;

    private String mContent = "";
    private String mSface = "";

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] data = {};
        // Byte i of data is XORed with key[i mod 2] before the UTF-8 decode.
        byte[] key = {-97, 100};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MSG_H2H_TOOL_TAG_REPLACE = new String(data, charset);
    }

    public H2hChatMsgContent(String mContent, String mSface) {
        super();
        // The arguments replace the "" initializers as given, so passing null leaves that field
        // null.
        this.mContent = mContent;
        this.mSface = mSface;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmSface() {
        return mSface;
    }

    @Override
    public String getCMMessageTag() {
        return "";
    }

    @Override
    public double probabilityOfSend(int sendType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int showType) {
        return 1;
    }

    @Override
    public byte[] encode() {
        return null;
    }
}
