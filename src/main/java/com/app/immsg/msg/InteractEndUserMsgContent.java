/*
 * Carries a message naming one user, endUserId, on top of the common data that BaseContent reads
 * and writes. An instance is built from a user id string, from a JSON byte payload, or from a
 * Parcel. encode() writes the common data first and then endUserId, matching the order the byte
 * and Parcel constructors read them. Each key name and charset name is produced at runtime by
 * XORing a byte array with a repeating two-byte key. Both probability hooks return 1.0.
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

/**
 * Message content whose single own field is fixed once a constructor has run.
 */
public class InteractEndUserMsgContent extends BaseContent {

    public static final Parcelable.Creator<InteractEndUserMsgContent> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new InteractEndUserMsgContent(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new InteractEndUserMsgContent[i];
        }
    };
    /**
     * Assigned once in the static block below and returned by getMessageTag().
     */
    public static final String MESSAGE_TAG;

    private String endUserId;

    static {
        // The repeating-key XOR applies key[n % key.length] to data byte n. The result is decoded
        // as UTF-8 to become the tag.
        byte[] data = {};
        byte[] key = {84, -33};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // XOR the bytes with the repeating key
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    /**
     * Sets only endUserId; the common data from BaseContent is not filled in by this constructor.
     */
    public InteractEndUserMsgContent(String endUserId) {
        this.endUserId = endUserId;
    }

    /**
     * Turns the bytes into text with a charset name built by XOR, parses the text as JSON, reads
     * the common data and then endUserId.
     */
    public InteractEndUserMsgContent(byte[] bytes) {
        String text = null;
        // An unsupported charset name is swallowed here, leaving text null when the JSON step
        // runs.
        try {
            byte[] data = {};
            byte[] key = {43, -67};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(data, charset);
            text = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(text);
            // Common data is read before endUserId, the same order that encode() writes them.
            readCommonDataFromJson(json);
            byte[] data = {};
            byte[] key = {-124, -45};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Uses "" as the fallback, so a payload without this key gives an empty id rather than
            // null.
            this.endUserId = json.optString(new String(data, charset), "");
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-14, 61};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public double probabilityOfSend(int i) {
        return 1.0d;
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public double probabilityOfShow(int i) {
        return 1.0d;
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeCommonDataToJson(json);
            byte[] data = {};
            byte[] key = {-37, -105};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A null endUserId removes the key instead of storing a value, so decoding that
            // payload gives "" through the optString fallback.
            json.put(new String(data, charset), this.endUserId);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {104, -87};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
        // Serializes the JSON and encodes it with a charset whose name is built by XOR.
        try {
            String text = json.toString();
            byte[] data = {};
            byte[] key = {76, -12};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return text.getBytes(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns null instead of bytes when the charset name is rejected.
            return null;
        }
    }

    /**
     * Reads the common data first and then one string, so whatever writes the parcel must use that
     * same order.
     */
    public InteractEndUserMsgContent(Parcel parcel) {
        readCommonDataFromParcel(parcel);
        this.endUserId = ParcelUtils.readFromParcel(parcel);
    }

    public String getEndUserId() {
        return this.endUserId;
    }
}
