/*
 * Parses the JSON content of a message that names a user, reading an end user id and an integer
 * message type. The constructor runs parse once; getCMMessageTag returns the shared tag and
 * getEndUserId the parsed id.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class MultiBeamEndUserMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        byte[] bytes = {};
        byte[] mask = {-84, -73};
        // XOR each byte with the repeating mask
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            // Applies the repeating mask byte by byte, with k reset to 0 whenever it reaches the
            // mask length.
            bytes[i] ^= mask[k];
        }
        CM_MESSAGE_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    private String endUserId;
    /**
     * Stays 0 when parsing fails, and optInt also gives 0 when the key is absent.
     */
    private int endMsgType = 0;
    public MultiBeamEndUserMsgContent(String data) {
        parse(data);
    }

    /**
     * Public, so it can be called again on an existing instance; each call overwrites the fields
     * it reaches. On any exception the trace is printed and the unread fields keep their previous
     * values.
     */
    public void parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            byte[] first = {};
            byte[] firstMask = {-102, -40};
            for (int i = 0, k = 0; i < first.length; i++, k++) {
                if (k >= firstMask.length) {
                    k = 0;
                }
                first[i] ^= firstMask[k];
            }
            // A missing key gives "", but if the JSON fails to parse on the first call, endUserId
            // stays null.
            endUserId = jsonObject.optString(new String(first, StandardCharsets.UTF_8), "");
            byte[] second = {};
            byte[] secondMask = {-91, -84};
            for (int i = 0, k = 0; i < second.length; i++, k++) {
                if (k >= secondMask.length) {
                    k = 0;
                }
                second[i] ^= secondMask[k];
            }
            endMsgType = jsonObject.optInt(new String(second, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getEndUserId() {
        return endUserId;
    }
}
