/*
 * Carries one integer end-message type as a message payload, turned into UTF-8 JSON bytes by
 * encode and rebuilt from such bytes by the byte-array constructor. A third constructor rebuilds
 * the same fields from a Parcel. In every form the shared BaseContent fields are handled first and
 * the type field after them. Both probability methods return 1.0 whatever the count.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractSevenEndContent extends BaseContent {

    /**
     * Built once when the class loads, by XOR-ing the array with a repeating two-byte key;
     * getMessageTag returns it unchanged.
     */
    public static final String MESSAGE_TAG = decode(new byte[] { -14, 34, -29, 104, -6, 60, -25, 55, -31, 51, -16, 38, -32, 55, -27, 55, -3, 55, -3, 54, -16, 61, -3, 38, -10, 60, -25 }, new byte[] { -109, 82 });
    private int endMsgType;

    public int getEndMsgType() {
        return endMsgType;
    }

    public InteractSevenEndContent(int endMsgType) {
        this.endMsgType = endMsgType;
    }

    public InteractSevenEndContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, decode(new byte[] { 65, -56, 82, -79, 44 }, new byte[] { 20, -100 }));
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            readCommonDataFromJson(jsonObject);
            // If the key is absent, the default of 0 is used instead of throwing, so older or
            // partial payloads still load.
            endMsgType = jsonObject.optInt(decode(new byte[] { -75, -19, -76, -50, -93, -28, -124, -6, -96, -26 }, new byte[] { -48, -125 }), 0);
        } catch (JSONException e) {
            decode(new byte[] { 97, -89, 100, -70, 110, -116, 72, -111, 91, -128, 66, -101, 69 }, new byte[] { 43, -12 });
            e.getMessage();
        }
    }

    public InteractSevenEndContent(Parcel in) {
        readCommonDataFromParcel(in);
        // Reads the int after the common data, so the writing side must put it in that same
        // position.
        this.endMsgType = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeCommonDataToJson(jsonObject);
            jsonObject.put(decode(new byte[] { -112, 91, -111, 120, -122, 82, -95, 76, -123, 80 }, new byte[] { -11, 53 }), endMsgType);
        } catch (JSONException e) {
            decode(new byte[] { -121, -31, -126, -4, -120, -54, -82, -41, -67, -58, -92, -35, -93 }, new byte[] { -51, -78 });
            e.getMessage();
        }

        try {
            // If the charset lookup throws, control falls through and the method returns null
            // instead of bytes.
            return jsonObject.toString().getBytes(decode(new byte[] { 118, 76, 101, 53, 27 }, new byte[] { 35, 24 }));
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
        // keyIndex wraps to 0 once it reaches key.length, so a two-byte key is applied at offsets
        // 0,1,0,1 and so on; each call site passes a fresh array literal, so the in-place XOR
        // never alters an array that is reused.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
