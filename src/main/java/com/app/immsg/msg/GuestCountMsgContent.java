/*
 * Holds a logo, a name, a uid and a count, and can be built three ways: from separate values, from
 * a Parcel, or from a JSON byte payload. The Parcel constructor reads logo, name, uid and count in
 * that order, then the shared common data, so whatever writes the Parcel must use the same order.
 * The byte constructor reads each field by a key decoded through CryptoTables.codec. encode()
 * writes the fields with keys from the same codec, adds the common data and returns the JSON text
 * as bytes. getMessageTag returns the tag built once in the static block.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class GuestCountMsgContent extends BaseContent {

    public static final String MESSAGE_TAG;

    static {
        byte[] encoded = {};
        byte[] key = {0, 125};
        // XOR the bytes with the repeating key
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            encoded[i] ^= key[j];
        }
        MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Parcel reads are positional, so swapping two of these reads would put values into the wrong
     * fields. The field initializers below run before this body even though they appear later, so
     * they do not overwrite the values set here.
     */
    public GuestCountMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setCount(ParcelUtils.readIntFromParcel(in));

        readCommonDataFromParcel(in);
    }

    /**
     * These defaults stay in place when the byte constructor fails to build its JSONObject.
     */
    private String sLogo = "";
    private String sMyName = "";
    private String sUid = "";
    private int nCount = 0;

    /**
     * Takes name first and logo second, which is the reverse of the Parcel order of logo then
     * name.
     */
    public GuestCountMsgContent(String myName, String logoUrl, String uid, int count) {
        sMyName = myName;
        sLogo = logoUrl;
        sUid = uid;
        nCount = count;
    }

    /**
     * Works in two steps: first turn the bytes into a String, then parse that String as JSON and
     * copy out the fields. The charset name for the first step is built by the same repeating-key
     * XOR as the static block.
     */
    public GuestCountMsgContent(byte[] data) {

        String jsonStr;

        try {
            byte[] encoded = {};
            byte[] key = {70, 1};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] ^= key[j];
            }
            jsonStr = new String(data, new String(encoded, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }

        JSONObject jsonObj;


        try {

            // optString and optInt return "" and 0 for missing keys, so only this constructor call
            // can throw here.
            jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;
            setLogo(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{-70, 35})));

            setName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));

            setUid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));

            setCount(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));

            // Reads the shared data from the same object, after the class's own fields.
            readCommonDataFromJson(jsonObj);

        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {89, 75};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] ^= key[j];
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }

    /**
     * Builds one JSON object from the four fields plus the common data, then encodes its text with
     * a charset name built by the XOR loop. A JSONException from put is caught and the partly
     * filled object is still encoded. An unsupported charset makes the method return null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {

            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{-31, -108}), sLogo);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sMyName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), nCount);

            writeCommonDataToJson(jsonObj);

        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {73, -50};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] ^= key[j];
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {

            String tempVar = jsonObj.toString();

            byte[] encoded = {};
            byte[] key = {112, 102};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] ^= key[j];
            }

            return tempVar.getBytes(new String(encoded, StandardCharsets.UTF_8));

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
    public double probabilityOfSend(int maxNum) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int maxNum) {
        return 1;
    }

    public String getLogo() {
        return sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public String getUid() {
        return sUid;
    }

    public int getCount() {
        return nCount;
    }

    public void setCount(int count) {
        nCount = count;
    }

    public void setLogo(String logo) {
        sLogo = logo;
    }

    public void setName(String name) {
        sMyName = name;
    }

    public void setUid(String uid) {
        sUid = uid;
    }
}
