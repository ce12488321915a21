/*
 * Holds a message payload about a user, made of an int type, a gift count and the user's id, name
 * and logo. It can be built three ways: from the fields directly, from bytes that are turned into
 * text with a charset name rebuilt at run time and then parsed as JSON, or from a Parcel read in a
 * fixed order. encode writes the five fields plus the base class's shared fields to JSON, then to
 * bytes. Both probabilities are 0.0 for a positive isVIP and 1.0 otherwise.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class FirstGiftUserMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;

    /**
     * Meant to hold TYPE_ENTER or TYPE_GIFT; the JSON path falls back to 0, which matches neither,
     * when the key is absent.
     */
    private int msgType;
    private int giftCount;
    private String userId;
    private String userName;
    private String userLogo;

    public static final int TYPE_ENTER = 1;
    public static final int TYPE_GIFT = 2;

    static {
        // The tag is stored XOR-obfuscated and decoded once on class load
        final byte[] tagBytes = {};
        // Each tag byte is XORed with the two-byte key in turn, the key index going back to 0
        // after the second byte.
        final byte[] tagKey = {81, 94};
        for (int index = 0, keyIndex = 0; index < tagBytes.length; index++, keyIndex++) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public FirstGiftUserMsgContent() {
    }

    /**
     * Stores the arguments as given; no null or range checks are made.
     */
    public FirstGiftUserMsgContent(int type,int gcount,String uid,String name, String logo){
        msgType = type;
        giftCount = gcount;
        userId = uid;
        userName = name;
        userLogo = logo;
    }

    /**
     * If the charset lookup fails, jsonStr stays null and is still passed to the JSON parser
     * below.
     */
    public FirstGiftUserMsgContent(final byte[] data) {
        String jsonStr = null;
        try {
            final byte[] charsetBytes = {};
            final byte[] charsetKey = {-40, 105};
            for (int index = 0, keyIndex = 0; index < charsetBytes.length; index++, keyIndex++) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }
                charsetBytes[index] ^= charsetKey[keyIndex];
            }
            jsonStr = new String(data, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (final UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            // Both int fields fall back to 0 when their keys are missing or not numeric.
            setMsgType(jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{12, 38}),0));
            setGiftCount(jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0));
            setUserId(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setUserName(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setUserLogo(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // Shared base data is read after the class's own fields, in the same object.
            readCommonDataFromJson(jsonObject);
        } catch (final JSONException e) {
            // On a parse failure the stack trace is printed and any field not yet set keeps its
            // default (0 or null).
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        final JSONObject jsonObject = new JSONObject();

        try {

            // Keys are produced by CryptoTables.tableI.decode at each call rather than held in
            // constants.
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{16, -60}),msgType);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),giftCount);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),userId);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),userName);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),userLogo);
            // Appends the base class's shared fields after the five own fields.
            writeCommonDataToJson(jsonObject);

        } catch (final JSONException e) {
            final byte[] logBytes = {};
            final byte[] logKey = {-54, -49};
            for (int index = 0, keyIndex = 0; index < logBytes.length; index++, keyIndex++) {
                if (keyIndex >= logKey.length) {
                    keyIndex = 0;
                }
                logBytes[index] ^= logKey[keyIndex];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            final byte[] charsetBytes = {};
            final byte[] charsetKey = {-16, 65};
            for (int index = 0, keyIndex = 0; index < charsetBytes.length; index++, keyIndex++) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }
                charsetBytes[index] ^= charsetKey[keyIndex];
            }
            // Converts the JSON text with the rebuilt charset name; an unknown name falls through
            // to the null return.
            return jsonObject.toString().getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only reached when the charset name is rejected, so callers must check for null.
        return null;
    }

    @Override
    public double probabilityOfSend(final int isVIP) {
        // Example: isVIP 0 or -1 gives 1.0, while isVIP 3 gives 0.0.
        return isVIP > 0 ? 0.0 : 1.0;
    }
    @Override
    public double probabilityOfShow(final int isVIP) {
        return isVIP > 0 ? 0.0 : 1.0;
    }



    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getMsgType() {
        return msgType;
    }

    public void  setMsgType(int type){
        msgType = type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Overrides the base-class setter, so base-class code that calls setUserId writes into this
     * class's userId field.
     */
    @Override
    public void setUserId(final String useridx) {
        userId = useridx;
    }


    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(final int gcount) {
        giftCount = gcount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String uname) {
        userName = uname;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(final String uLogo) {
        userLogo = uLogo;
    }

    /**
     * Parcel reads are positional, so the data must have been written in exactly this order: type,
     * count, id, name, logo, then the shared base data.
     */
    public FirstGiftUserMsgContent(final Parcel in) {
        setMsgType(ParcelUtils.readIntFromParcel(in));
        setGiftCount(ParcelUtils.readIntFromParcel(in));
        setUserId(ParcelUtils.readFromParcel(in));
        setUserName(ParcelUtils.readFromParcel(in));
        setUserLogo(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

}
