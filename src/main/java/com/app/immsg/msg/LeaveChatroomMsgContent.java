/*
 * Holds the content of a leave-chat-room message: the leaving user's logo, name, uid, a type
 * string and an audio-report flag. An instance is built from explicit values, from UTF-encoded
 * JSON bytes, or from a Parcel, and encode turns it back into JSON bytes. The JSON and Parcel
 * paths finish with the base class's common-data readers and writers, so shared fields travel
 * after the ones declared here. probabilityOfSend scales with room size, while probabilityOfShow
 * is constant.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;

import codec.KeyDecoder;
import app.util.CryptoTables;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveChatroomMsgContent extends BaseContent {
    public final static String MESSAGE_TAG;
    private String sLogo = "";
    private String sMyName = "";
    /**
     * Has no initializer, so it is null until a constructor or setUid assigns it.
     */
    private String sUid;
    private int audioReport = 0;

    private String sType = "";

    static {
        // XOR-decode the tag with a repeating key
        byte[] data = {};
        byte[] key = {21, -54};
        // The same repeating two-byte key loop as elsewhere in this class: the index k wraps back
        // to 0 after the last key byte.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Builds a one-byte comparison string with the repeating-key loop and compares it with sType.
     */
    public boolean isAiUser() {
        byte[] data = {-33};
        byte[] key = {-21, -22};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // TextUtils.equals returns false when sType is null rather than throwing.
        return TextUtils.equals(sType, new String(data, StandardCharsets.UTF_8));
    }

    /**
     * sType and audioReport keep their defaults, an empty string and 0, so such an instance is not
     * an AI user unless sType is changed.
     */
    public LeaveChatroomMsgContent(String myname, String logo, String uid) {
        this.sMyName = myname;
        this.sLogo = logo;
        this.sUid = uid;
    }

    /**
     * Parsing happens in two stages: the bytes are turned into a string with a charset name built
     * at runtime, then the string is read as JSON.
     */
    public LeaveChatroomMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            byte[] charsetName = {};
            byte[] key = {-46, -119};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetName[i] ^= key[k];
            }
            // If the charset name is not supported, jsonStr stays null and the JSON stage below
            // receives null.
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            KeyDecoder decoder = CryptoTables.decoder;
            // Logo, name and uid use getString, so a missing key throws JSONException and stops
            // parsing; fields after it, including the common data, keep their defaults.
            setLogo(jsonObj.getString(decoder.decode(new byte[]{}, new byte[]{-111, 95})));
            setName(jsonObj.getString(decoder.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObj.getString(decoder.decode(new byte[]{}, new byte[]{})));
            // Type and audio report are optional: an absent type falls back to the decoded default
            // string, and an absent report falls back to 0.
            sType = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            audioReport = jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            // Common data is read last, so it only loads when all three required keys are present.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // JSON failures are absorbed here, so the constructor never throws JSONException and
            // the object keeps whatever was set before the failing key.
            byte[] text = {};
            byte[] key = {35, -27};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * The keys are written in the same order the byte constructor reads them, with the common data
     * appended last.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            KeyDecoder decoder = CryptoTables.decoder;
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{4, 77}), sLogo);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), sMyName);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), sUid);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), sType);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), audioReport);
            // A JSONException stops the puts, but serialization below still runs on the keys added
            // so far.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] text = {};
            byte[] key = {-109, -85};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // The JSON text is turned into bytes with a charset name built the same way as in the byte
        // constructor.
        try {
            String json = jsonObj.toString();
            byte[] charsetName = {};
            byte[] key = {-103, -3};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetName[i] ^= key[k];
            }
            return json.getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Returned only when the charset is unsupported, so callers must handle a null result.
        return null;
    }

    /**
     * Reads in a fixed order: logo, name, uid, type, audio report, then common data. Whatever
     * wrote the Parcel must have used the same order, or values land in the wrong fields.
     */
    public LeaveChatroomMsgContent(Parcel in) {

        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        sType = ParcelUtils.readFromParcel(in);
        audioReport = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public String getLogo() {
        return this.sLogo;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getName() {
        return this.sMyName;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public String getUid() {
        return this.sUid;
    }

    public void setUid(String uid) {
        this.sUid = uid;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int roomUserCount) {
        // An empty or invalid room count gives probability 1.
        if (roomUserCount <= 0) return 1;

        // The probability grows linearly with the count: for example, 100 users give 0.01, and
        // 20000 users give 2.0.
        double probability = roomUserCount * 0.0001;
        // Rooms under 10000 users get a quarter of the linear value, so 100 users give 0.0025 and
        // 9999 give about 0.25. The value then jumps to 1.0 at exactly 10000.
        if (roomUserCount < 10000) probability /= 4;

        return probability;
    }

    @Override
    public double probabilityOfShow(int roomUserCount) {
        // The room size is ignored, so every room gets the same value, 1.
        return 1;
    }
}
