/*
 * Holds the data of a message about a paid live item: gift fields, rid, vid, a watch count kept as
 * a string, a jump URL and a preview video URL. An instance is filled from an Android Parcel, from
 * JSON bytes or from a JSON string, and encode() turns the fields back into JSON bytes. Each call
 * gets its JSON keys and charset name from LiveDecoderHolder.decoder, while the message tag comes
 * from this class's own XOR helper. Whether the message is sent and shown depends only on whether
 * AudioTalkType is positive.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import livecodec.LiveDecoderHolder;
import codec.StringDecoder;

/**
 * Turns off Android lint's check for a CREATOR field, since this class builds itself from a Parcel
 * through its Parcel constructor.
 */
@SuppressLint("ParcelCreator")
public class ChangePayLiveMsgContent extends BaseContent {

    private int sourceType;
    private int finanType;
    private int giftGold;//金币数
    private String giftName;
    private String giftImg;
    private String giftId;

    private String rid;
    private String vid;
    private String watchNum;
    /**
     * When JSON input has no key for this field, it defaults to 1, but the no-argument constructor
     * leaves it at 0.
     */
    private int unsuportWatch;
    private String jumpUrl;//跳转页
    private String previewVideoUrl;//预览视频
    /**
     * Worked out once when the class loads, by XOR-decoding the bytes with defileByte and reading
     * them as UTF-8, and then returned unchanged by getMessageTag().
     */
    public static final String MESSAGE_TAG = new String(defileByte(new byte[]{}, new byte[]{-92, 42}), StandardCharsets.UTF_8);


    /**
     * Leaves every int field at 0 and every String field null until the setters are called.
     */
    public ChangePayLiveMsgContent() {


    }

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
        // The key index k goes back to 0 when it reaches the key length, so the key repeats; with
        // 5 data bytes and a 2-byte key, k runs 0, 1, 0, 1, 0. If data is empty the loop never
        // runs, but a non-empty data array with an empty key throws ArrayIndexOutOfBoundsException
        // at key[0].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // Changes the caller's array in place and returns that same array; XOR with the same
            // key a second time gives back the input.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return data;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getFinanType() {
        return finanType;
    }

    public void setFinanType(int finanType) {
        this.finanType = finanType;
    }

    public int getGiftGold() {
        return giftGold;
    }

    public void setGiftGold(int giftGold) {
        this.giftGold = giftGold;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public int getUnsuportWatch() {
        return unsuportWatch;
    }

    public void setUnsuportWatch(int unsuportWatch) {
        this.unsuportWatch = unsuportWatch;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getPreviewVideoUrl() {
        return previewVideoUrl;
    }

    public void setPreviewVideoUrl(String previewVideoUrl) {
        this.previewVideoUrl = previewVideoUrl;
    }

    /**
     * 读取接口中的内容.
     *
     * @param p 接口中的内容.
     */
    public ChangePayLiveMsgContent(Parcel p) {
        // A Parcel has no field names, so these reads must match, one for one, the order and types
        // in which the values were written: four strings, two ints, two strings, two ints, then
        // two strings.
        setVid(ParcelUtils.readFromParcel(p));
        setRid(ParcelUtils.readFromParcel(p));
        setWatchNum(ParcelUtils.readFromParcel(p));
        setGiftId(ParcelUtils.readFromParcel(p));
        setSourceType(ParcelUtils.readIntFromParcel(p));
        setFinanType(ParcelUtils.readIntFromParcel(p));
        setGiftName(ParcelUtils.readFromParcel(p));
        setGiftImg(ParcelUtils.readFromParcel(p));
        setGiftGold(ParcelUtils.readIntFromParcel(p));
        setUnsuportWatch(ParcelUtils.readIntFromParcel(p));
        setJumpUrl(ParcelUtils.readFromParcel(p));
        setPreviewVideoUrl(ParcelUtils.readFromParcel(p));


        // The shared base-class data comes after every field of this class in the stream, so it
        // has to be read last.
        readCommonDataFromParcel(p);
    }

    /**
     * 構造函數.
     *
     * @param data 消息的二進制數組.
     */
    public ChangePayLiveMsgContent(byte[] data) {
        // Reads the bytes as text in the charset named by the decoder, parses it as JSON, and
        // copies each value. optString returns an empty string for a missing key and optInt
        // returns 0, except for unsuportWatch, which gets 1.
        String jsonStr = null;
        try {
            StringDecoder decoder = LiveDecoderHolder.decoder;
            // This String constructor throws UnsupportedEncodingException if the decoded charset
            // name is not supported.
            jsonStr = new String(data, decoder.decode(new byte[]{}, new byte[]{13, 67}));
            JSONObject jsonObj = new JSONObject(jsonStr);
            setVid(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setRid(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setWatchNum(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftId(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setSourceType(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setFinanType(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftName(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftImg(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftGold(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setUnsuportWatch(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}), 1));
            setJumpUrl(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setPreviewVideoUrl(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same fields from JSON text that is already decoded; a JSONException leaves the
     * fields set so far and nothing more.
     */
    public ChangePayLiveMsgContent(String jsonStr) {
        super();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            StringDecoder decoder = LiveDecoderHolder.decoder;
            setVid(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{73, -92})));
            setRid(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setWatchNum(jsonObj.optString(decoder.decode(new byte[]{-53, 2, -56, 0, -44, 13, -55, 14, -34, 6, -50}, new byte[]{})));
            setGiftId(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setSourceType(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setFinanType(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftName(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftImg(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftGold(jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            // Defaults to 1 when the key is missing or its value cannot be read as an int.
            setUnsuportWatch(jsonObj.optInt(decoder.decode(new byte[]{-73, 98, -79, 121, -78, 99, -80, 120, -107, 109, -74, 111, -86}, new byte[]{}), 1));
            setJumpUrl(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setPreviewVideoUrl(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            new String(defileByte(new byte[]{}, new byte[]{53, 86}), StandardCharsets.UTF_8);
            e.getMessage();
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
        // Each field goes in under a key from the decoder. In org.json, put with a null value
        // removes the key, so a null String field is left out of the output and later reads back
        // as an empty string through optString.
        JSONObject jsonObj = new JSONObject();

        try {
            StringDecoder decoder = LiveDecoderHolder.decoder;
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{-41, 62}), getVid());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getRid());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getWatchNum());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getGiftId());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getSourceType());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getFinanType());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getGiftName());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getGiftImg());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getGiftGold());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getUnsuportWatch());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getJumpUrl());
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), getPreviewVideoUrl());
            // The text is turned into bytes in the charset named by the decoder; an unknown
            // charset or a JSON error makes the method fall through and return null.
            return jsonObj.toString().getBytes(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException | JSONException e) {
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
