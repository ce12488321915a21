/*
 * Holds a global forbid message: a message type, forbid content, a user id, a nickname, a video id
 * and an interval, plus BaseContent common data. It can be built from six explicit values, from
 * JSON bytes, or from a Parcel through CREATOR. encode writes JSON bytes. In JSON, the first three
 * fields are required and the last three are optional with defaults. Fields are public and have no
 * setters, so callers read and assign them directly.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class GlobalForbidMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] decryptMessageTag = {};
        byte[] key = {-52, -107};
        for (int i = 0, k = 0; i < decryptMessageTag.length; i++, k = (k + 1) % key.length) {
            decryptMessageTag[i] ^= key[k];
        }
        MESSAGE_TAG = new String(decryptMessageTag, StandardCharsets.UTF_8);
    }
    /**
     * Public mutable fields. encode and the Parcel read order both follow this declaration order:
     * sMsgType through sInterval, then common data.
     */
    public int sMsgType;
    public String sForbidContent;
    public String uId;
    public String sNickName;
    public String sVideoId;
    public int sInterval;

    /**
     * Copies all six values as given, with no checks; null strings and any interval, including
     * negative ones, are stored unchanged.
     */
    public GlobalForbidMsgContent(int sMsgType, String sForbidContent, String uId, String sNickName, String sVideoId, int sInterval){
        this.sMsgType = sMsgType;
        this.sForbidContent = sForbidContent;
        this.uId = uId;
        this.sNickName = sNickName;
        this.sVideoId = sVideoId;
        this.sInterval = sInterval;
    }
    @Override
    public double probabilityOfShow(int arg1) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int arg1) {
        return 1;
    }

    /**
     * Decodes the bytes with a charset named by the XOR loop, then parses the JSON into the
     * fields.
     */
    public GlobalForbidMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {-98, -123};
            for (int i = 0, k = 0; i < charsetName.length; i++, k = (k + 1) % charsetKey.length) {
                charsetName[i] ^= charsetKey[k];
            }
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec decoderI = CryptoTables.decoderI;
            // getInt and getString throw when the key is absent or the value does not convert.
            // Because the throw skips everything after it, a missing uId also leaves the nickname,
            // video id, interval and common data unread.
            sMsgType = jsonObj.getInt(decoderI.decode(new byte[]{}, new byte[]{-120, -11}));
            sForbidContent = jsonObj.getString(decoderI.decode(new byte[]{-107,-111,-127,-100,-102,-102,-112,-111,-99,-118,-106,-112,-121}, new byte[]{}));
            uId = jsonObj.getString(decoderI.decode(new byte[]{}, new byte[]{}));
            // optString and optInt do not throw for a missing key. They fall back to the library's
            // empty-string default, or the explicit 0 for sInterval.
            sNickName = jsonObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            sVideoId = jsonObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            sInterval = jsonObj.optInt(decoderI.decode(new byte[]{},new byte[]{}), 0);
            // Common data is read only after all six fields have parsed. Any failure above skips
            // it.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] errorText = {};
            byte[] errorKey = {-127, -119};
            for (int i = 0, k = 0; i < errorText.length; i++, k = (k + 1) % errorKey.length) {
                errorText[i] ^= errorKey[k];
            }
            new String(errorText, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            XorCodec decoderI = CryptoTables.decoderI;
            jsonObj.put(decoderI.decode(new byte[]{}, new byte[]{-67, 3}), sMsgType);
            jsonObj.put(decoderI.decode(new byte[]{}, new byte[]{}), sForbidContent);
            jsonObj.put(decoderI.decode(new byte[]{}, new byte[]{}), uId);
            jsonObj.put(decoderI.decode(new byte[]{},new byte[]{}), sNickName);
            jsonObj.put(decoderI.decode(new byte[]{},new byte[]{}), sVideoId);
            jsonObj.put(decoderI.decode(new byte[]{},new byte[]{}), sInterval);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] errorText = {};
            byte[] errorKey = {86, 110};
            for (int i = 0, k = 0; i < errorText.length; i++, k = (k + 1) % errorKey.length) {
                errorText[i] ^= errorKey[k];
            }
            new String(errorText, StandardCharsets.UTF_8);
            e.getMessage();
        }


        try {
            byte[] charsetName = {};
            byte[] charsetKey = {-120, 13};
            for (int i = 0, k = 0; i < charsetName.length; i++, k = (k + 1) % charsetKey.length) {
                charsetName[i] ^= charsetKey[k];
            }
            // Returns the JSON text encoded with the charset named by the loop, or null when that
            // charset is unsupported.
            return jsonObj.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<GlobalForbidMsgContent> CREATOR = new Parcelable.Creator<GlobalForbidMsgContent>() {
        @Override
        public GlobalForbidMsgContent createFromParcel(Parcel source) {
            return new GlobalForbidMsgContent(source);
        }

        @Override
        public GlobalForbidMsgContent[] newArray(int size) {
            return new GlobalForbidMsgContent[size];
        }
    };

    /**
     * Reads an int, four strings and an int, then common data. Unlike GiftsFallMsgContent, common
     * data comes last here, so the writer must follow this exact order.
     */
    public GlobalForbidMsgContent(Parcel parcel) {
        sMsgType= ParcelUtils.readIntFromParcel(parcel);
        sForbidContent= ParcelUtils.readFromParcel(parcel);
        uId= ParcelUtils.readFromParcel(parcel);
        sNickName= ParcelUtils.readFromParcel(parcel);
        sVideoId= ParcelUtils.readFromParcel(parcel);
        sInterval= ParcelUtils.readIntFromParcel(parcel);
        readCommonDataFromParcel(parcel);
    }

    @Override

    public String getMessageTag() {
        return GlobalForbidMsgContent.MESSAGE_TAG;
    }
}
