/*
 * Carries one fan-ranking entry: user id, name, avatar, rank and gap. An instance is built from
 * plain values, from a JSON byte payload, or from a Parcel, and encode turns the five fields back
 * into JSON bytes. JSON key names and charset names are derived at runtime, either by XOR loops
 * with two-byte repeating keys or through XorCodec.decoder. BaseContent's common-data helpers run
 * after the class's own fields in every read and write path. The two probability methods return 0
 * for a positive argument and 1 otherwise.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import app.crypto.XorCodec;

public class TopFansRankMsgContent extends BaseContent {

    /**
     * Set once in the static block below, and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    public String uid;
    public String uname;
    public String avatar;
    public int fansRank;
    public int gap;

    static {
        // Tag is XOR-decoded from a byte array with a repeating key
        byte[] encoded = {};
        byte[] key = {53, 103};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // keyIndex wraps to 0 at the key length, so byte i is XOR-ed with key[i % 2].
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    public TopFansRankMsgContent() {
        super();
    }

    public TopFansRankMsgContent(String uid, String uname, String avatar, int fansRank, int gap) {
        this.uid = uid;
        this.uname = uname;
        this.avatar = avatar;
        this.fansRank = fansRank;
        this.gap = gap;
    }
    /**
     * Turns the payload into text using a charset whose name is decoded at runtime. If that
     * charset is unsupported, the exception is printed and jsonStr stays null.
     */
    public TopFansRankMsgContent(byte[] bytes) {

        String jsonStr = null;

        try {
            byte[] encoded = {};
            byte[] key = {99, 29};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            jsonStr = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // getString and getInt throw JSONException on a missing or mistyped key. The catch is
            // at the end, so fields set before the failing key keep their values, while later
            // fields and the common data are skipped.
            JSONObject jsonObj = new JSONObject(jsonStr);

            StringDecoder decoder = XorCodec.decoder;
            setUid(jsonObj.getString(decoder.decode(new byte[]{}, new byte[]{-46, 32})));
            setUname(jsonObj.getString(decoder.decode(new byte[]{}, new byte[]{})));
            setAvatar(jsonObj.getString(decoder.decode(new byte[]{}, new byte[]{})));
            setFansRank(jsonObj.getInt(decoder.decode(new byte[]{}, new byte[]{})));
            setGap(jsonObj.getInt(decoder.decode(new byte[]{}, new byte[]{})));

            // Runs only after all five own fields have parsed successfully.
            readCommonDataFromJson(jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parcel reads are sequential, so this order (uid, uname, avatar, fansRank, gap, then common
     * data) must match the order in which the parcel was written.
     */
    public TopFansRankMsgContent(Parcel in) {
        setUid(ParcelUtils.readFromParcel(in));
        setUname(ParcelUtils.readFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
        setFansRank(ParcelUtils.readIntFromParcel(in));
        setGap(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public String getUid() {

        return uid;
    }

    public void setUid(String uid) {

        this.uid = uid;
    }

    public String getUname() {

        return uname;
    }

    public void setUname(String uname) {

        this.uname = uname;
    }

    public String getAvatar() {

        return avatar;
    }

    public void setAvatar(String avatar) {

        this.avatar = avatar;
    }

    public int getFansRank() {

        return fansRank;
    }

    public void setFansRank(int fansRank) {

        this.fansRank = fansRank;
    }

    public int getGap() {

        return gap;
    }

    public void setGap(int gap) {

        this.gap = gap;
    }

    @Override
    public String getMessageTag() {

        return MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            StringDecoder decoder = XorCodec.decoder;
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{-59, -11}), uid);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), uname);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), avatar);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), fansRank);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), gap);

            writeCommonDataToJson(jsonObj);

        } catch (JSONException e) {
            // The catch only builds a string and reads the exception message, using neither, so
            // encoding goes on with whatever keys were put before the failure.
            byte[] encoded = {};
            byte[] key = {-57, 31};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }

        byte[] data = null;

        try {
            String json = jsonObj.toString();
            byte[] encoded = {};
            byte[] key = {64, -98};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // If the decoded charset name is unsupported, the exception is printed and null is
            // returned instead of bytes.
            data = json.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public double probabilityOfShow(int info) {
        if (info > 0)
            return 0d;
        return 1d;
    }

    @Override
    public double probabilityOfSend(int info) {
        // Same rule as probabilityOfShow: a positive info gives 0.0, and zero or a negative info
        // gives 1.0.
        if (info > 0)
            return 0d;
        return 1d;
    }
}
