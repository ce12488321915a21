/*
 * Holds a countdown value, an anchor rank and total, and three mask time values, and converts them
 * to and from JSON bytes and a Parcel. encode() puts the six ints and then the inherited common
 * data into one JSONObject and returns its bytes. The byte[] constructor reads them back with
 * optInt, so missing keys become 0. The Parcel constructor reads the six ints in declaration
 * order, followed by the common data. Unlike the reward message, it carries no NameTailLightBean
 * and leaves commonData as read.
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

public class MaskGameStartMsgContent extends BaseContent {

    /**
     * Set once by the static block and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    private int mLeftTime; // 倒计时
    private int mAnchorRank;
    private int mAnchorTotal;
    /**
     * Three independent ints; nothing here orders or validates them, and each is carried through
     * encode and both decoding constructors.
     */
    private int maskTime1;
    private int maskTime2;
    private int maskTime3;

    static {
        // XOR-decode the tag with a repeating key
        byte[] encoded = {};
        // Wrapping XOR: because the key has two bytes, byte i is XORed with key[i % 2], so a
        // four-byte array would use key bytes 0, 1, 0, 1; the result is read as UTF-8. The other
        // loops in this file work the same way.
        byte[] key = {39, -94};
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
        MESSAGE_TAG = new String(encoded, charset);
    }

    public MaskGameStartMsgContent() {

    }

    @Override
    public byte[] encode() {
        JSONObject result = new JSONObject();
        try {
            XorCodec codec = CryptoTables.codec;
            // Keys are produced by codec.decode from byte-array pairs; the byte[] constructor must
            // derive the same key for each field, otherwise that value reads back as 0.
            result.put(codec.decode(new byte[]{}, new byte[]{-42, 22}), mLeftTime);
            result.put(codec.decode(new byte[]{}, new byte[]{}), mAnchorRank);
            result.put(codec.decode(new byte[]{}, new byte[]{}), mAnchorTotal);
            result.put(codec.decode(new byte[]{}, new byte[]{}), maskTime1);
            result.put(codec.decode(new byte[]{}, new byte[]{}), maskTime2);
            result.put(codec.decode(new byte[]{}, new byte[]{}), maskTime3);

            // Common data goes last, into the same object, so one payload carries both.
            writeCommonDataToJson(result);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-126, 59};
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
        try {
            String jsonStr = result.toString();
            byte[] encoded = {};
            byte[] key = {79, 17};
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
            // getBytes takes a charset name from the XOR loop; an unsupported name makes encode
            // print the stack trace and return null.
            return jsonStr.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int configLevel) {
        // Both probabilities are 1 regardless of configLevel.
        return 1;
    }

    @Override
    public double probabilityOfShow(int configLevel) {
        return 1;
    }

    /**
     * Two stages: bytes to String with the loop-built charset name, then JSON parsing. A failed
     * first stage leaves jsonStr null, which is still passed to the JSONObject constructor.
     */
    public MaskGameStartMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {-54, 92};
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
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;
            // optInt yields 0 for a missing key or a value that cannot be read as a number, so
            // absent fields do not abort the parse.
            this.mLeftTime = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{-39, -47}));
            this.mAnchorRank = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.mAnchorTotal = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.maskTime1 = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.maskTime2 = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.maskTime3 = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-5, -84};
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
    }

    /**
     * Order: mLeftTime, mAnchorRank, mAnchorTotal, maskTime1, maskTime2, maskTime3, then common
     * data; a writer using a different order shifts every later value.
     */
    public MaskGameStartMsgContent(Parcel in) {
        this.mLeftTime = ParcelUtils.readIntFromParcel(in);
        this.mAnchorRank = ParcelUtils.readIntFromParcel(in);
        this.mAnchorTotal = ParcelUtils.readIntFromParcel(in);
        this.maskTime1 = ParcelUtils.readIntFromParcel(in);
        this.maskTime2 = ParcelUtils.readIntFromParcel(in);
        this.maskTime3 = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public int getLeftTime() {
        return mLeftTime;
    }

    public void setLeftTime(int value) {
        mLeftTime = value;
    }

    public void setAnchorRank(int mAnchorRank) {
        this.mAnchorRank = mAnchorRank;
    }

    public int getAnchorRank() {
        return mAnchorRank;
    }

    public void setAnchorTotal(int mAnchorTotal) {
        this.mAnchorTotal = mAnchorTotal;
    }

    public int getAnchorTotal() {
        return mAnchorTotal;
    }

    public int getMaskTime1() {
        return maskTime1;
    }

    public void setMaskTime1(int maskTime1) {
        this.maskTime1 = maskTime1;
    }

    public int getMaskTime2() {
        return maskTime2;
    }

    public void setMaskTime2(int maskTime2) {
        this.maskTime2 = maskTime2;
    }

    public int getMaskTime3() {
        return maskTime3;
    }

    public void setMaskTime3(int maskTime3) {
        this.maskTime3 = maskTime3;
    }
}
