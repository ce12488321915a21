/*
 * Represents a gift message naming an anchor, a sender, a video and a gift, plus price, stall,
 * countdown and source values. It can be converted three ways. encode writes the fields and the
 * base class's common data into a JSON object and returns its bytes. The byte[] constructor
 * decodes those bytes and reads the fields back, and the Parcel constructor reads values
 * positionally. JSON keys come from ByteCodec.codec.decode, while MESSAGE_TAG and the charset
 * names come from repeating-key XOR loops. The source value drives isEasterEgg and isGiftCombo.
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

import androidx.appcompat.view.menu.a_2;

import app.crypto.XorCodec;
import app.util.ByteCodec;

public class GiftWorldMsgContent extends BaseContent {
    /**
     * Set once in the static block below and returned by getMessageTag for every instance.
     */
    public static final String MESSAGE_TAG;

    /**
     * Both this constant and MAX_SUPPORT_NUMBER are 1. As a result, isEasterEgg and isGiftCombo
     * are true for the same value: source 1 makes both true, and 0 or 2 makes both false.
     */
    public static final int GIFT_COMBO_EASTER_EGGS = 1;

    public static final int MAX_SUPPORT_NUMBER = 1;

    private String anchorId;
    private String anchorName;
    private String senderId;
    private String senderName;
    private String videoId;
    private String giftId;
    private String giftName;
    private int price;
    private int giftStall;
    private int countdown;

    // 礼物消息的来源
    private int source;

    static {
        // 用循环密钥异或解出消息标记
        byte[] data = {};
        // Applies the same alternating two-byte XOR used elsewhere in this class, with byte i
        // taking key[i % 2].
        byte[] key = {111, -115};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    @Override
    public byte[] encode() {
        // Created outside the try, so if a put throws, the fields written so far still go into the
        // serialized output below.
        JSONObject jsonObject = new JSONObject();
        try {
            XorCodec codec = ByteCodec.codec;
            // Each key is produced by the shared codec from a pair of byte arrays, and the value
            // is the matching field.
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{111, 106}), anchorId);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), anchorName);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), senderId);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), senderName);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), videoId);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), giftId);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), giftName);
            // The int fields are stored as JSON numbers, which the byte[] constructor reads back
            // with getInt and optInt.
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), price);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), giftStall);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), countdown);
            // source is the last field of this class; the base class then adds its common fields
            // to the same object.
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), source);

            //公共字段
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-12, 56};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
        // This is a separate try, so the JSON text is still encoded to bytes even after a
        // JSONException in the block above.
        try {
            String json = jsonObject.toString();
            // 异或解出编码名称
            byte[] data = {};
            // The charset name passed to getBytes is produced by this XOR loop.
            byte[] key = {-52, 120};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // getBytes(String) throws UnsupportedEncodingException for an unknown charset name,
            // and in that case encode returns null, which callers must check.
            return json.getBytes(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses encode by turning the bytes into a string with a named charset, then reading each
     * field from the JSON.
     */
    public GiftWorldMsgContent(byte[] data) {
        // Stays null when the charset name is not supported, because the catch below only logs the
        // error.
        String jsonString = null;
        try {
            // 异或解出编码名称
            byte[] charsetName = {};
            byte[] key = {-12, -41};
            int length = charsetName.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetName[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The charset name is itself produced by the XOR loop above.
            jsonString = new String(data, new String(charsetName, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            XorCodec codec = ByteCodec.codec;
            // getString and getInt throw when a key is missing, so the first missing required key
            // stops parsing; the fields after it, source and the common data are then left unread.
            setAnchorId(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{-13, 116})));
            setAnchorName(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
            setSenderId(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
            setSenderName(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
            setVideoId(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
            setGiftId(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
            setGiftName(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
            setPrice(jsonObject.getInt(codec.decode(new byte[]{}, new byte[]{})));
            setGiftStall(jsonObject.getInt(codec.decode(new byte[]{}, new byte[]{})));
            setCountdown(jsonObject.getInt(codec.decode(new byte[]{}, new byte[]{})));
            // source alone uses optInt, so a message without it gets 0, making both isEasterEgg
            // and isGiftCombo false; the common base fields are read right after.
            setSource(jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{})));

            //公共字段
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Values are positional: seven strings, then price, giftStall and source as ints, then the
     * common data. Any code that writes the parcel must use this same order.
     */
    public GiftWorldMsgContent(Parcel in) {
        setAnchorId(ParcelUtils.readFromParcel(in));
        setAnchorName(ParcelUtils.readFromParcel(in));
        setSenderId(ParcelUtils.readFromParcel(in));
        setSenderName(ParcelUtils.readFromParcel(in));
        setVideoId(ParcelUtils.readFromParcel(in));
        setGiftId(ParcelUtils.readFromParcel(in));
        setGiftName(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readIntFromParcel(in));
        setGiftStall(ParcelUtils.readIntFromParcel(in));
        setSource(ParcelUtils.readIntFromParcel(in));

        //公共字段
        readCommonDataFromParcel(in);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getGiftStall() {
        return giftStall;
    }

    public void setGiftStall(int giftStall) {
        this.giftStall = giftStall;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }


    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    /**
     * The range check counts source as an easter egg only from 1 to MAX_SUPPORT_NUMBER, so zero
     * and negative values are excluded.
     */
    public boolean isEasterEgg() {
        int source = this.source;
        return source > 0 && source <= MAX_SUPPORT_NUMBER;
    }

    /**
     * Exact match against the combo constant, so source 1 returns true and any other value returns
     * false.
     */
    public boolean isGiftCombo() {
        return source == GIFT_COMBO_EASTER_EGGS;
    }


    @Override
    public String toString() {
        // Appends a label and value for each field; the string fields are followed by a quote
        // character, while price and giftStall are appended bare. The builder, source and a
        // closing brace are then passed to a_2.o, and its result is returned.
        StringBuilder builder = new StringBuilder();
        XorCodec codec = ByteCodec.codec;
        return a_2.o(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(anchorId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(anchorName).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(senderId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(senderName).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(videoId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftName).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(price)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftStall)
                .append(codec.decode(new byte[]{}, new byte[]{})), source, '}');
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int count) {

        return 1.0;
    }
}
