/*
 * Carries a status code, a message text and a name/uid/vid triple, plus an optional user info,
 * converting them between fields, JSON bytes and an Android Parcel. The byte-array constructor
 * reads keys from CryptoTables.tableI with the strict getInt and getString, so parsing stops at
 * the first missing or mistyped key. encode writes the same five keys and the common BaseContent
 * data, but not the user info. The Parcel constructor and CREATOR rebuild an instance from a
 * parcel in a fixed field order.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class AnchorLeaveMsgContent extends BaseContent {

    public static final String MESSAGE_TAG;

    /**
     * Stays -1 until a constructor sets it: a payload that is not valid JSON, or that lacks the
     * status key, leaves -1.
     */
    private int status = -1;
    private String message;
    private String sUName = "";
    private String sUid = "";
    private String sVid = "";

    static {
        // XOR-decode the obfuscated message tag
        byte[] encoded = {};
        byte[] key = {90, -16};
        int encodedLength = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < encodedLength) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    /**
     * Stores the arguments with no checks; the user info is not set here.
     */
    public AnchorLeaveMsgContent(int status, String message, String sUName,
                                 String sUid, String sVid) {
        super();
        this.status = status;
        this.message = message;
        this.sUName = sUName;
        this.sUid = sUid;
        this.sVid = sVid;
    }

    public AnchorLeaveMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {7, -127};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            // An unsupported charset name is swallowed silently here, leaving jsonStr null.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getInt and getString throw JSONException on a missing or wrongly typed key, so the
            // first bad key stops the rest. For example, if the sUid key is missing, status,
            // message and sUName are already set, but sVid, the user info and the common data are
            // not.
            this.setStatus(jsonObj.getInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-82, -32})));
            this.setMessage(jsonObj.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setsUName(jsonObj.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setsUid(jsonObj.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setsVid(jsonObj.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));


            // The user info key is checked with has first, so leaving it out is not an error. When
            // it is present, its value must be a JSON object, or getJSONObject throws.
            if (jsonObj.has(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))) {
                this.setUserInfo(parseJsonToUserInfo(jsonObj
                        .getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))));
            }

            // Runs only if every required key above was read successfully.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // decoded log text, left unused
            byte[] encoded = {};
            // The exception is swallowed, so a bad payload still yields an object holding whatever
            // fields were set before the failure.
            byte[] key = {46, -107};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{21, -109}), this.status);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.message);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sUName);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sUid);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sVid);

            // A JSONException on any earlier put skips this call, but the partial object is still
            // serialised below.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // decoded log text, left unused
            byte[] encoded = {};
            byte[] key = {-66, 52};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }

        String jsonStr = jsonObj.toString();

        try {
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {-113, 3};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Returns the bytes on success. An unsupported charset name prints the exception and
            // falls through to return null.
            return jsonStr.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public double probabilityOfSend(int chattingType) {

        // Fixed at 1.0 regardless of chattingType, as in AdminForbidMsgContent.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int chattingType) {

        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Reads status as an int, then message, sUName, sUid and sVid as strings, then the common
     * data. Reads are positional, so whatever writes the parcel must use the same order.
     */
    public AnchorLeaveMsgContent(Parcel in) {

        setStatus(ParcelUtils.readIntFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        setsUName(ParcelUtils.readFromParcel(in));
        setsUid(ParcelUtils.readFromParcel(in));
        setsVid(ParcelUtils.readFromParcel(in));

        readCommonDataFromParcel(in);
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AnchorLeaveMsgContent> CREATOR = new Parcelable.Creator<AnchorLeaveMsgContent>() {
        @Override
        public AnchorLeaveMsgContent createFromParcel(Parcel source) {
            return new AnchorLeaveMsgContent(source);
        }

        @Override
        public AnchorLeaveMsgContent[] newArray(int size) {
            return new AnchorLeaveMsgContent[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getsUName() {
        return sUName;
    }

    public void setsUName(String sUName) {
        this.sUName = sUName;
    }

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public String getsVid() {
        return sVid;
    }

    public void setsVid(String sVid) {
        this.sVid = sVid;
    }

}
