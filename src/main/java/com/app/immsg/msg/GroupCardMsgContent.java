/*
 * Converts a group-card notification between raw payload bytes and JSON. The byte constructor
 * turns the bytes into text and parses it. It passes an optional group object and two optional
 * user objects to the inherited parse helpers, then reads the cuuid through the superclass.
 * buildJson writes the same sections back onto the superclass JSON, and encode turns that JSON
 * into bytes. Any JSONException is swallowed, which leaves fields partly filled on parse and makes
 * buildJson and encode return null.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.ads.query.Logger2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCardMsgContent extends BaseNotificationMsgContent {
    /**
     * Computed once at class load and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG = decodeXor(new byte[]{}, new byte[]{125, -41});

    public GroupCardMsgContent(byte[] data) {
        super(data);

        // Stays null if the charset name below is rejected, because that catch only prints the
        // stack trace.
        String jsonStr = null;
        try {
            jsonStr = new String(data, decodeXor(new byte[]{}, new byte[]{62, -120}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optJSONObject yields null for a missing or non-object value, so each section is
            // optional and simply skipped.
            JSONObject jgroup = jsonObj.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{-34, 28}));
            if (jgroup != null) {
                parseGroupJsonObj(jgroup);
            }

            JSONObject juser = jsonObj.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (juser != null) {
                parseUserJsonObj(juser, false);
            }

            JSONObject jpinviter = jsonObj.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (jpinviter != null) {
                // Parsed with the flag true where juser used false; buildJson writes the two user
                // objects back with the same two flags.
                parseUserJsonObj(jpinviter, true);
            }

            // Runs last, so a JSONException in any earlier step skips the cuuid.
            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            // Neither the string nor the message is used, so a parse failure leaves no trace.
            String err = decodeXor(new byte[]{}, new byte[]{127, -43});
            e.getMessage();
        }
    }

    public GroupCardMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public JSONObject buildJson() {

        // Starts from the superclass JSON so its base fields are kept and the puts below add to
        // that object.
        JSONObject jsonObj = super.buildJson();
        try {
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{71, -112}), buildGroupJsonObj());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(false));
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(true));
            // Concatenating with "" turns the cuuid into text, so a null cuuid is written as the
            // text "null".
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), (_cuuid_ + ""));

            return jsonObj;
        } catch (JSONException e) {
            String err = decodeXor(new byte[]{}, new byte[]{-61, -68});
            e.getMessage();
        }

        return null;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                // The bytes use the charset name produced by decodeXor; encode returns null when
                // buildJson failed or that name is unsupported.
                return jsonObj.toString().getBytes(decodeXor(new byte[]{}, new byte[]{123, 76}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    // XORs data in place with a repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        int keyIndex = 0;
        // With a two-byte key and three data bytes, keyIndex runs 0, 1, 0, so bytes 0 and 2 share
        // key byte 0; the caller's array is overwritten.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
