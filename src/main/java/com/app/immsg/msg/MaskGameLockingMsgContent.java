/*
 * Carries a host id, a mask id and a left-time value, and converts them to and from a JSON byte
 * payload and an Android Parcel. The byte-array constructor turns the payload into text using a
 * charset name built at runtime, parses it and assigns the three fields. encode writes the same
 * three fields and returns the JSON text as bytes. Only these three values cross either form,
 * because no path here calls BaseContent's common-data read or write methods.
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

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class MaskGameLockingMsgContent extends BaseContent {
    private int maskId;
    private int leftTime;
    private String hostId;

    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the obfuscated tag with a repeating key
        byte[] encoded = {};
        byte[] key = {-40, 50};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                // Resets the key index once it reaches keyLength, so byte i is XORed with key[i %
                // 2]; byte 3, for example, uses key[1].
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    /**
     * Leaves hostId null and both ints 0 until the setters are called.
     */
    public MaskGameLockingMsgContent() {
    }

    public MaskGameLockingMsgContent(byte[] data) {
        // Stays null if the charset lookup throws, because the catch below is empty.
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {-108, -108};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // If parsing throws, control goes to the catch before any assignment, so all three
            // fields keep their prior values.
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;

            // optString gives "" for an absent key and optInt gives 0, so a payload missing all
            // three keys yields an empty hostId, maskId 0 and leftTime 0.
            hostId = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{84, 127}));
            maskId = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            leftTime = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {72, 98};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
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
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{-117, -8}),hostId);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),maskId);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),leftTime);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {10, -79};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }

        try {
            String json = jsonObj.toString();
            byte[] encoded = {};
            byte[] key = {-108, 72};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // If the charset named by the loop is unknown, getBytes throws, the catch prints the
            // trace, and encode returns null.
            return json.getBytes(new String(encoded, charset));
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
    public double probabilityOfSend(int opportunity) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int occasion) {
        return 1;
    }

    /**
     * Returns leftTime as it was decoded or set; this class applies no unit conversion.
     */
    public int getleftTime() {
        return leftTime;
    }

    public void setleftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getMaskId() {
        return maskId;
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Reads hostId, then maskId, then leftTime, and reads no base common data, so the parcel must
     * hold exactly these three values in this order.
     */
    public MaskGameLockingMsgContent(Parcel in) {
        hostId = ParcelUtils.readFromParcel(in);
        maskId = ParcelUtils.readIntFromParcel(in);
        leftTime = ParcelUtils.readIntFromParcel(in);
    }
}
