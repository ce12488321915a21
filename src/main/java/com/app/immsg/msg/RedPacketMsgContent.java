/*
 * Carries a red packet message: packet id, effect, user id, nickname, logo URL and a per-mille
 * value, plus the base class's common data. It is rebuilt from a Parcel in a fixed order or from
 * JSON bytes, and encode writes the same fields back as JSON bytes. JSON keys and charset names
 * are built at run time by XORing byte arrays with short repeating keys.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketMsgContent extends BaseContent {
    /**
     * Built once in the static block by XORing each encoded byte with key[index modulo key length]
     * and reading the result as UTF-8.
     */
    public static final String MESSAGE_TAG;
    static {
        byte[] encoded = {};
        byte[] key = {121, -51};
        int encodedLen = encoded.length;
        int keyLen = key.length; int i = 0, k = 0;
        while(i < encodedLen) {
            if(k >= keyLen) k= 0;
            encoded[i] ^= key[k];
            i++; k++;
        }
        MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    private String packetId;
    private int effect;
    private String mUserId;
    private String mUserNickname;
    private String mUserLogoUrl;
    private int mPermill;

    /**
     * Values come off the Parcel in sequence (packet id, effect, user id, nickname, logo URL,
     * permill, then common data), so this order must match the write order or every later field
     * shifts.
     */
    public RedPacketMsgContent(Parcel in) {
        setPacketId(ParcelUtils.readFromParcel(in));
        setEffect(ParcelUtils.readIntFromParcel(in));
        setmUserId(ParcelUtils.readFromParcel(in));
        setmUserNickname(ParcelUtils.readFromParcel(in));
        setmUserLogoUrl(ParcelUtils.readFromParcel(in));
        setmPermill(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }


    @Override
    public double probabilityOfSend(int i) {
            return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {
        // Fields go in through their getters in the same order the byte constructor reads them;
        // org.json drops a key whose value is null, so unset string fields are omitted.
        JSONObject jsonObj = new JSONObject();
        try {
            byte[] encoded = {};
            byte[] key = {-79, -116};
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(encoded, key), getPacketId());
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getEffect());
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getmUserId());
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getmUserNickname());
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getmUserLogoUrl());
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), getmPermill());
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-34, 41};
            int encodedLen = encoded.length; int keyLen = key.length; int i = 0, k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }
        // Serialization runs even if a put above failed, so a partial object can still be encoded.
        try {
            String s = jsonObj.toString();
            byte[] encoded = {};
            byte[] key = {69, 95};
            int encodedLen = encoded.length; int keyLen = key.length; int i = 0, k=0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            return s.getBytes(new String(encoded, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the decoded charset name is not supported.
        return null;
    }

    public RedPacketMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {-49, 62};
            int encodedLen = encoded.length;
            int keyLen = key.length; int i = 0, k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            String charsetName = new String(encoded, StandardCharsets.UTF_8);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            byte[] encoded = {};
            byte[] key = {-81, 45};
            XorCodec codec = CryptoTables.codec;
            // Missing keys fall back to defaults: empty strings for the text fields, 0 for effect,
            // and 1000 for mPermill, which optInt also uses when the value is not numeric.
            setPacketId(jsonObj.optString(codec.decode(encoded, key), ""));
            setEffect(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setmUserId(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}), ""));
            setmUserNickname(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}), ""));
            setmUserLogoUrl(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}), ""));
            setmPermill(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 1000));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {41, -94};
            int encodedLen = encoded.length;
            int keyLen = key.length; int i = 0, k=0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }
    public String getPacketId() {
        return packetId;
    }

    public int getEffect() {
        return effect;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserNickname() {
        return mUserNickname;
    }

    public void setmUserNickname(String mUserNickname) {
        this.mUserNickname = mUserNickname;
    }

    public String getmUserLogoUrl() {
        return mUserLogoUrl;
    }

    public void setmUserLogoUrl(String mUserLogoUrl) {
        this.mUserLogoUrl = mUserLogoUrl;
    }
    public int getmPermill() {
        return mPermill;
    }
    public void setmPermill(int mPermill) {
        this.mPermill = mPermill;
    }

}
