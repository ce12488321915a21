/*
 * Holds a prize message tied to a recharge: a total value, a count and gift id, name and URL. An
 * instance is built from arguments, from a Parcel or from JSON bytes, and encode() writes it back
 * as JSON bytes that also carry the base class's shared data. JSON keys come from
 * PrizeDecoderHolder.decoder, and the tag and charset names come from this class's XOR helper.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import prizecodec.PrizeDecoderHolder;
import codec.StringDecoder;

/**
 * 充值中奖礼物信息.
 */
public class ChargePrizeMsgContent extends BaseContent {

    /**
     * Decoded once when the class loads with the XOR helper and UTF-8, and returned unchanged by
     * getMessageTag().
     */
    public static final String MESSAGE_TAG = new String(defileByte(new byte[]{}, new byte[]{-21, 48}), StandardCharsets.UTF_8);
    private int totalValue;
    private int count;
    private String giftId;
    private String giftName;
    private String giftUrl;

    /**
     * XORs the data in place with the repeating key.
     *
     * @param data the bytes to decode.
     * @param key  the key bytes.
     * @return the decoded data.
     */
    private static byte[] defileByte(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return data;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    /**
     * Sets the fields directly without any checks, so null strings and negative numbers are kept
     * as they are.
     */
    public ChargePrizeMsgContent(int totalValue, int count, String giftId, String giftName, String giftUrl) {
        super();
        this.totalValue = totalValue;
        this.count = count;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
    }

    /**
     * 读取接口中的内容.
     *
     * @param p 接口中的内容.
     */
    public ChargePrizeMsgContent(Parcel p) {
        // The read order is two ints, three strings, then the shared base data; it must match the
        // order in which the Parcel was written.
        setTotalValue(ParcelUtils.readIntFromParcel(p));
        setCount(ParcelUtils.readIntFromParcel(p));
        setGiftId(ParcelUtils.readFromParcel(p));
        setGiftName(ParcelUtils.readFromParcel(p));
        setGiftUrl(ParcelUtils.readFromParcel(p));
        readCommonDataFromParcel(p);
    }

    /**
     * Leaves totalValue and count at 0 and the three strings null.
     */
    public ChargePrizeMsgContent() {
        super();

    }

    /**
     * 構造函數.
     *
     * @param data 消息的二進制數組.
     */
    public ChargePrizeMsgContent(byte[] data) {
        // Works in two steps. If the charset name cannot be used, the exception is printed and
        // jsonStr stays null before parsing begins.
        String jsonStr = null;
        try {
            jsonStr = new String(data, (new String(defileByte(new byte[]{}, new byte[]{-86, -24}), StandardCharsets.UTF_8)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);

            // The JSON keys come from the prize decoder, not the live-message decoder.
            StringDecoder decoder = PrizeDecoderHolder.decoder;
            // Both numbers fall back to 0 when their key is missing or does not hold an int.
            setTotalValue(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{-105, -115}), 0));
            setCount(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0));
            setGiftId(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftName(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftUrl(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            // The shared base data is read from the same JSON object after this class's own
            // fields.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * 编码为二进制的数组.
     *
     * @return 二进制数组.
     */
    @Override
    public byte[] encode() {
        // Null gift strings are left out, because org.json removes a key whose put value is null.
        // If a put throws, the object built so far is still turned into bytes below.
        JSONObject jsonObj = new JSONObject();

        try {
            StringDecoder decoder = PrizeDecoderHolder.decoder;
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{67, 2}), totalValue);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), count);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), giftId);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), giftName);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), giftUrl);
            // Adds the base class's shared data into the same object, which matches
            // readCommonDataFromJson in the byte-array constructor.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            new String(defileByte(new byte[]{}, new byte[]{76, -90}), StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            // The charset name is decoded again on every call; if it is not supported, the method
            // returns null.
            return jsonObj.toString().getBytes((new String(defileByte(new byte[]{}, new byte[]{0, 8}), StandardCharsets.UTF_8)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int AudioTalkType) {
        if (AudioTalkType > 0) {
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int AudioTalkType) {
        if (AudioTalkType > 0) {
            return 0.0;
        }
        return 1.0;
    }

}
