/*
 * Carries a uid and a content string between two forms, a JSON byte payload and an Android Parcel.
 * The byte constructor turns the payload into text and reads both fields, plus the base class's
 * common data, from one JSON object. encode() builds that same JSON shape back into bytes. The
 * Parcel constructor reads uid, then content, then the common data, so whatever writes the parcel
 * must use that order. getMessageTag returns a constant computed once at class load, and both
 * probability hooks return 1.0 for every session type.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.chatstyle.CmMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFansTagMsgContent extends BaseContent implements CmMessageContent {
    public String uid;
    public String content;
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{-109, 105});

    public GetFansTagMsgContent(byte[] data) {
        String jsonstr = null;
        try {
            // If the charset name is rejected, the exception is only printed and jsonstr stays
            // null for the parse below.
            jsonstr = new String(data, xorDecode(new byte[]{}, new byte[]{2, 61}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonstr);

            // optString gives an empty string, not null, when a key is absent, so a payload
            // missing uid or content still decodes.
            this.uid = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{-53, -79}));
            this.content = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{-108, -103}));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // A malformed payload is absorbed here, leaving uid and content null and the common
            // data unread.
            xorDecode(new byte[]{}, new byte[]{-3, -126});
            e.getMessage();
        }

    }

    public GetFansTagMsgContent() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{-48, 117}), this.uid);
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{-111, -28}), this.content);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-7, -94});
            e.getMessage();
        }

        try {
            // When the charset is rejected, encode returns null instead of bytes, so callers must
            // handle a null result.
            return jsonObject.toString().getBytes(xorDecode(new byte[]{}, new byte[]{-89, -62}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public GetFansTagMsgContent(Parcel in) {
        // These reads must mirror the writer's order exactly; swapping uid and content would
        // silently exchange their values.
        this.uid = in.readString();
        this.content = in.readString();
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfShow(int chatSessionType) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int chatSessionType) {
        return 1.0D;
    }

    @Override
    public String toString() {
        return xorDecode(new byte[]{}, new byte[]{-31, -87}) + this.uid + '\'' + xorDecode(new byte[]{}, new byte[]{-47, 97}) + this.content + '\'' + '}';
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
