/*
 * Carries a live share message with text, logo, name and share-count fields, and converts it to
 * and from bytes and parcels. encode writes the four fields plus the inherited common data into
 * one JSON object, then turns it into bytes using a charset whose name is decoded at runtime. The
 * byte[] constructor reverses this, reading the same key names through CryptoTables.tableI. The
 * Parcel constructor reads the same fields in a fixed order, followed by the common data.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShareDoneUVMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;

    // Strings are stored XOR-encoded with a repeating key and decoded at runtime.
    static {
        byte[] encoded = {};
        byte[] key = {86, 93};
        int length = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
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
     * Initialized to empty strings and 0, so fields missing from incoming JSON keep usable
     * defaults instead of null.
     */
    private String message = "";
    private String logo = "";
    private String name = "";

    public int getShareNum() {
        return shareNum;
    }

    private int shareNum = 0;

    @Override
    public byte[] encode() {

        JSONObject json = new JSONObject();
        try {
            XorCodec codec = CryptoTables.tableI;
            json.put(codec.decode(new byte[]{}, new byte[]{116, 102}), message);
            json.put(codec.decode(new byte[]{}, new byte[]{}), logo);
            json.put(codec.decode(new byte[]{}, new byte[]{}), name);
            json.put(codec.decode(new byte[]{}, new byte[]{}), shareNum);

            // Runs after the four puts inside the same try, so a JSONException on any put also
            // skips the common data.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-29, -58};
            int length = encoded.length;
            int keyLength = key.length;
            int keyPos = 0;
            int pos = 0;
            while (pos < length) {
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

        // This block runs even if the first one failed, so a partly filled JSON object is still
        // serialized.
        try {
            String jsonStr = json.toString();
            byte[] encoded = {};
            byte[] key = {-51, 7};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // getBytes with a charset name throws UnsupportedEncodingException if the name is
            // unknown, and encode then returns null instead of bytes.
            return jsonStr.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public LiveShareDoneUVMsgContent(byte[] data) {
        super();
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {45, -124};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            // If the decoded charset name is not supported, jsonStr stays null and the parse below
            // receives null.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.tableI;
            // The explicit defaults match the field initializers. For example, JSON without a
            // share count leaves shareNum at 0, and JSON without a message leaves message as an
            // empty string.
            message = json.optString(codec.decode(new byte[]{}, new byte[]{120, 58}), "");
            logo = json.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            name = json.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            shareNum = json.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);

            // Receives the same JSON object only after the four fields are read, so a parse
            // failure above also skips it.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parcels carry no field names, so these reads must follow the order in which the values were
     * written: message, logo, name, share count, then the common data.
     */
    public LiveShareDoneUVMsgContent(Parcel in) {
        message = ParcelUtils.readFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        shareNum = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }


}
