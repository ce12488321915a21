/*
 * Carries the id of a user together with an integer end-message type, turned into UTF-8 JSON bytes
 * by encode and rebuilt from such bytes by the byte-array constructor. A Parcel constructor
 * restores the same fields in a fixed order: the shared BaseContent data, then the user id, then
 * the type. The type is only ever set while parsing bytes or a Parcel, so a freshly built instance
 * always encodes 0 for it. Both probability methods return 1.0 whatever the count.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractSevenEndUserMsgContent extends BaseContent {

    /**
     * Computed once when the class loads by XOR-ing the array with a repeating two-byte key;
     * getMessageTag returns it.
     */
    public static final String MESSAGE_TAG = decode(new byte[] { 18, -54, 3, -128, 26, -44, 7, -33, 1, -37, 16, -50, 0, -33, 5, -33, 29, -33, 29, -34, 6, -55, 22, -56, 30, -55, 20 }, new byte[] { 115, -70 });
    private String endUserId;
    /**
     * No constructor or setter takes this value, so an instance made from a user id keeps 0 until
     * it is parsed.
     */
    private int endMsgType = 0;

    public String getEndUserId() {
        return endUserId;
    }

    public InteractSevenEndUserMsgContent(String endUserId) {
        this.endUserId = endUserId;
    }

    public InteractSevenEndUserMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, decode(new byte[] { 70, 47, 85, 86, 43 }, new byte[] { 19, 123 }));
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            readCommonDataFromJson(jsonObject);

            // A missing key gives an empty string, not null, so callers of getEndUserId do not see
            // null after parsing.
            endUserId = jsonObject.optString(decode(new byte[] { 124, -64, 125, -5, 106, -53, 107, -25, 125 }, new byte[] { 25, -82 }), "");
            // Without an explicit fallback, optInt returns 0 when the key is absent or not
            // numeric.
            endMsgType = jsonObject.optInt(decode(new byte[] { -48, 112, -47, 83, -58, 121, -31, 103, -59, 123 }, new byte[] { -75, 30 }));
        } catch (JSONException e) {
            decode(new byte[] { 69, 106, 64, 119, 74, 65, 108, 92, 127, 77, 102, 86, 97 }, new byte[] { 15, 57 });
            e.getMessage();
        }
    }

    public InteractSevenEndUserMsgContent(Parcel in) {
        readCommonDataFromParcel(in);

        // The order here (common data, then id, then int) must match the order the Parcel was
        // written in, or the fields shift.
        this.endUserId = ParcelUtils.readFromParcel(in);
        this.endMsgType = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeCommonDataToJson(jsonObject);

            jsonObject.put(decode(new byte[] { 8, -35, 9, -26, 30, -42, 31, -6, 9 }, new byte[] { 109, -77 }), endUserId);
            jsonObject.put(decode(new byte[] { 68, 69, 69, 102, 82, 76, 117, 82, 81, 78 }, new byte[] { 33, 43 }), endMsgType);
        } catch (JSONException e) {
            decode(new byte[] { 16, -45, 21, -50, 31, -8, 57, -27, 42, -12, 51, -17, 52 }, new byte[] { 90, -128 });
            e.getMessage();
        }

        try {
            // When the charset lookup throws, the method falls through and returns null.
            return jsonObject.toString().getBytes(decode(new byte[] { -128, 119, -109, 14, -19 }, new byte[] { -43, 35 }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfShow(int count) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0D;
    }

    /** XORs the data in place with the repeating key and reads the result as UTF-8. */
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // keyIndex resets to 0 at key.length, so with a two-byte key the bytes are XOR-ed with
        // key[0], key[1], key[0], and so on.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
