/*
 * Carries playback arguments for a synced video message, parsed once from a string at construction
 * and replaceable through the setter.
 */
package com.app.immsg.msg;

import com.app.immsg.bean.PlayArgs;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

public class YouTubeSyncMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = decode(new byte[] {}, new byte[] {120, -121});
    /**
     * Whatever PlayArgs.parse returns, possibly null on bad input, is kept as-is.
     */
    private PlayArgs mPlayArgs;

    public YouTubeSyncMsgContent(String playArgs) {
        mPlayArgs = PlayArgs.parse(playArgs);
    }

    // XOR-decodes the bytes with a repeating key into a UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public PlayArgs getPlayArgs() {
        return mPlayArgs;
    }

    public void setPlayArgs(PlayArgs playArgs) {
        mPlayArgs = playArgs;
    }

    @Override
    public String toString() {
        // Uses string concatenation, so a null mPlayArgs prints as the text null.
        return decode(new byte[] {}, new byte[] {39, -94}) + mPlayArgs + '}';
    }
}
