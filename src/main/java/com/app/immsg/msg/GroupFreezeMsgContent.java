/*
 * Converts a group notification that carries a frozen flag and an expiry between payload bytes and
 * JSON. The byte constructor parses the text, passes the group object and two user objects
 * straight to the inherited parse helpers, reads frozen and expire, and reads the cuuid last.
 * buildJson writes the group, both users, frozen, expire and the cuuid onto the superclass JSON,
 * and encode serializes it. The Parcel constructor restores superclass state and then _cuuid_,
 * which must be the next value in the parcel.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.ads.query.Logger2;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFreezeMsgContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG = decodeXor(new byte[]{}, new byte[]{-34, -68});
    /**
     * touser starts as an empty string and is neither read nor written anywhere in this class.
     */
    public String touser = "";
    /**
     * frozen and expire are set only by the byte constructor and default to 0, including after
     * Parcel construction.
     */
    public int frozen;
    public long expire = 0;

    public GroupFreezeMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            // If this charset name is rejected, jsonStr stays null and only a stack trace is
            // printed.
            jsonStr = new String(data, decodeXor(new byte[]{}, new byte[]{-75, 69}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optJSONObject's result goes to the helper with no null check, so a missing section
            // reaches parseGroupJsonObj as null.
            parseGroupJsonObj(jsonObj
                    .optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{107, -94})));
            parseUserJsonObj(jsonObj
                    .optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})), false);
            // The second user object goes in with flag true, matching the buildUserJsonObj(true)
            // entry written back in buildJson.
            parseUserJsonObj(jsonObj
                    .optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})), true);
            // A missing or non-numeric value reads as 0 for both frozen and expire.
            frozen = jsonObj.optInt(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            expire = jsonObj.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            // Both values are ignored, so a JSONException leaves whatever fields were set before
            // the failing call.
            String err = decodeXor(new byte[]{}, new byte[]{99, 62});
            e.getMessage();
        }
    }

    public GroupFreezeMsgContent(Parcel in) {
        super(in);
        // Read right after super(in), so it must be the next value written after the superclass
        // fields.
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();
        try {
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{117, -18}),
                    buildGroupJsonObj());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}),
                    buildUserJsonObj(false));
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}),
                    buildUserJsonObj(true));
            // frozen and expire go out as plain numbers, the same keys the byte constructor reads
            // with optInt and optLong.
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), frozen);
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), expire);
            // Concatenating with "" stores the cuuid as text; a null cuuid becomes the text
            // "null".
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}),
                    (_cuuid_ + ""));
            return jsonObj;
        } catch (JSONException e) {
            String err = decodeXor(new byte[]{}, new byte[]{70, -83});
            e.getMessage();
        }
        // Returned only after a JSONException from one of the puts.
        return null;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                // encode gives null if buildJson gave null or the decoded charset name is
                // unsupported.
                return jsonObj.toString()
                        .getBytes(decodeXor(new byte[]{}, new byte[]{-13, 42}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getType() {
        // Fixed type code for this content.
        return 107;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public void onReceiveGroupNotification(Message newMsg) {
        // Delegates unchanged; the superclass handles the incoming message.
        super.onReceiveGroupNotification(newMsg);
    }

    // XORs data in place with a repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        int keyIndex = 0;
        // For key {k0, k1} and five data bytes, the key bytes used are k0, k1, k0, k1, k0, with
        // keyIndex reset each time it reaches the key length.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
