/*
 * Handles a notification that adds one integer cost to BaseNotificationMsgContent. The byte
 * constructor lets the base class parse first, then decodes the text with an XOR-built charset
 * name and reads cost and the cuuid from the JSON. buildJson adds cost to the base JSON and
 * returns null if that fails. getType reports 13, and the Parcel constructor leaves all reading to
 * the base class.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateKingDomMsgContent extends BaseNotificationMsgContent {
    public static final String MESSAGE_TAG;
    /**
     * The constructor reads this with optInt, so a missing or non-numeric value becomes 0.
     */
    public int cost;

    static {
        // XOR-decode the obfuscated message tag
        byte[] tagBytes = {};
        byte[] tagKey = {81, -19};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public CreateKingDomMsgContent(byte[] bytes) {
        super(bytes);
        String jsonStr = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {-59, 93};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // If the charset name is unsupported, the stack trace is printed and jsonStr stays
            // null.
            jsonStr = new String(bytes, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] costKeyBytes = {};
            byte[] costKeyMask = {25, -105};
            for (int i = 0, k = 0; i < costKeyBytes.length; i++, k++) {
                if (k >= costKeyMask.length) {
                    k = 0;
                }
                costKeyBytes[i] ^= costKeyMask[k];
            }
            // The key comes from the XOR loop just above.
            cost = jsonObject.optInt(new String(costKeyBytes, StandardCharsets.UTF_8));
            // The cuuid is read only if the cost lookup did not throw.
            super.getCUUIDFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {49, 11};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        // Starts from the base JSON and adds cost; on a JSONException the result is null rather
        // than a partial object.
        JSONObject json = super.buildJson();
        try {
            byte[] costKeyBytes = {};
            byte[] costKeyMask = {34, 98};
            for (int i = 0, k = 0; i < costKeyBytes.length; i++, k++) {
                if (k >= costKeyMask.length) {
                    k = 0;
                }
                costKeyBytes[i] ^= costKeyMask[k];
            }
            json.put(new String(costKeyBytes, StandardCharsets.UTF_8), cost);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {-111, -112};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
            return null;
        }
        return json;
    }

    @Override
    public java.lang.String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public int getType() {
        // 13 marks this notification type; the group-creation notification uses 10.
        return 13;
    }

    public CreateKingDomMsgContent(Parcel in) {
        super(in);
    }
}
