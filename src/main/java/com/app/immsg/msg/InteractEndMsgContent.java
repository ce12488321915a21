/*
 * Carries an end-of-interaction message holding one int, endMsgType, on top of the common data
 * that BaseContent reads and writes. An instance is built from an int, from a JSON byte payload,
 * or from a Parcel. encode() writes the common data first and then endMsgType, matching the order
 * the byte and Parcel constructors read them. Each key name and charset name is produced at
 * runtime by XORing a byte array with a repeating two-byte key. Both probability hooks return 1.0.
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
public class InteractEndMsgContent extends BaseContent {

    public static final Parcelable.Creator<InteractEndMsgContent> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new InteractEndMsgContent(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new InteractEndMsgContent[i];
        }
    };
    /**
     * Assigned once in the static block below and returned by getMessageTag().
     */
    public static final String MESSAGE_TAG;

    private int endMsgType;

    static {
        // The repeating-key XOR applies key[n % key.length] to data byte n. The result is decoded
        // as UTF-8 to become the tag.
        byte[] data = {};
        byte[] key = {-5, 90};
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
     * Sets only endMsgType; the common data from BaseContent is not filled in by this constructor.
     */
    public InteractEndMsgContent(int endMsgType) {
        this.endMsgType = endMsgType;
    }

    /**
     * Turns the bytes into text with a charset name built by XOR, parses the text as JSON, reads
     * the common data and then endMsgType.
     */
    public InteractEndMsgContent(byte[] bytes) {
        String text = null;
        // An unsupported charset name is swallowed here, leaving text null when the JSON step
        // runs.
        try {
            byte[] data = {};
            byte[] key = {9, 56};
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
            // Common data is read before endMsgType, the same order that encode() writes them.
            readCommonDataFromJson(json);
            byte[] data = {};
            byte[] key = {39, -46};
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
            // optInt falls back to 0 when the key is absent or its value cannot be read as an int.
            this.endMsgType = json.optInt(new String(data, charset), 0);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {68, 17};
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
            byte[] key = {99, 8};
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
            // The key string is built by the XOR loop just above and must match the key the byte
            // constructor reads with optInt.
            json.put(new String(data, charset), this.endMsgType);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {65, 86};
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
            byte[] key = {-41, -93};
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
     * Reads the common data first and then one int, so whatever writes the parcel must use that
     * same order.
     */
    public InteractEndMsgContent(Parcel parcel) {
        readCommonDataFromParcel(parcel);
        this.endMsgType = ParcelUtils.readIntFromParcel(parcel);
    }

    public int getEndMsgType() {
        return this.endMsgType;
    }
}
