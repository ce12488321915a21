/*
 * Holds a live-stream tip message (text, a type code, a reward tier and a reward source string)
 * and moves it between three forms: JSON bytes through encode and the byte-array constructor, an
 * Android Parcel through the Parcel constructor, and plain fields through the setters. The JSON
 * and Parcel readers fill the own fields first and then pass the object to BaseContent helpers for
 * shared data, and encode writes in the same order. The send and show probability hooks return 1.0
 * only when the given count is zero or below. Keys, the tag and the charset name are built at
 * runtime by XOR loops or a shared decoder.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.chat.util.ChatUtils;
import app.crypto.Strings;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTipsMsgContent extends  BaseContent {
    private String text;
    private int type;
    private int rewardType;
    private String rewardTypeSrc;

    /**
     * Reward tier codes accepted by isRewardValid; any other rewardType value counts as invalid.
     */
    public final static int REWARD_GOLD = 1;
    public final static int REWARD_SILVER = 2;
    public final static int REWARD_COPPER = 3;


    /**
     * Tag returned by getMessageTag, filled once in the static block below.
     */
    public static final String MESSAGE_TAG;

    static {
        // repeating-key XOR decode of the tag
        byte[] bs = {};
        byte[] bs1 = {83, 0};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            // Wraps the key index so a short key repeats over longer data; with a two-byte key,
            // data byte 0 uses key byte 0, byte 1 uses key byte 1, and byte 2 uses key byte 0
            // again.
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(bs, charset);
    }

    /**
     * Leaves rewardTypeSrc null; set it separately with setRewardTypeSrc when needed.
     */
    public LiveTipsMsgContent(String text, int type, int rewardType) {
        this.text = text;
        this.type = type;
        this.rewardType = rewardType;
    }


    public int getRewardType() {
        return rewardType;
    }

    public String getRewardTypeSrc() {
        return rewardTypeSrc;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /**
     * True only for the three REWARD_ constants 1, 2 and 3; for example 0, which optInt yields
     * when the JSON key is missing, gives false.
     */
    public boolean isRewardValid() {
        return rewardType == REWARD_GOLD ||
                rewardType == REWARD_SILVER ||
                rewardType == REWARD_COPPER;
    }

    /**
     * Accepts type codes 1 through 6; 0, negatives and 7 or more are rejected.
     */
    public boolean isTypeValid() {
        return type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 5 ||
                type == 6;
    }

    @Override
    public double probabilityOfSend(int residueCount) {
        // Returns 1.0 only when residueCount is zero or negative; for example residueCount 2
        // yields 0.0.
        if(residueCount > 0){
            return 0.0d;
        }
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int showCount) {
        // Same rule for showCount: 1.0 when the count is 0, and 0.0 once showCount is positive.
        if(showCount > 0){
            return 0.0d;
        }
        return 1.0d;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardTypeSrc(String rewardTypeSrc) {
        this.rewardTypeSrc = rewardTypeSrc;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }



    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Builds a label-value string for type, rewardType and text; rewardTypeSrc is not included.
     */
    @Override
    public String toString() {
        Strings decoder = ChatUtils.decoder;
        return decoder.decode(new byte[]{},new byte[]{}) + type + decoder.decode(new byte[]{},new byte[]{}) + rewardType + decoder.decode(new byte[]{},new byte[]{}) + text;
    }

    /**
     * Turns the bytes into a String using the charset name built below, reads the four fields by
     * key, and finally reads the shared BaseContent data. If the charset step fails, jsonStr stays
     * null.
     */
    public LiveTipsMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // repeating-key XOR decode of the charset name
            byte[] bs = {};
            byte[] bs1 = {121,-117};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            jsonStr = new String(data, new String(bs, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // optString and optInt return an empty string and 0 for missing keys instead of
            // throwing, so a partial payload still yields an object; malformed JSON reaches the
            // catch and leaves the fields at their defaults.
            JSONObject jsonObject = new JSONObject(jsonStr);
            Strings decoder = ChatUtils.decoder;
            setText(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{100,-106})));
            setType(jsonObject.optInt(decoder.decode(new byte[]{},new byte[]{})));
            setRewardType(jsonObject.optInt(decoder.decode(new byte[]{},new byte[]{})));
            setRewardTypeSrc(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));
            // Read after the own fields, mirroring writeCommonDataToJson in encode.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads in a fixed order: text, type, rewardType, rewardTypeSrc, then common data. The Parcel
     * must have been written in exactly this order, or the values land in the wrong fields.
     */
    public LiveTipsMsgContent(Parcel in) {
        setText(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setRewardType(ParcelUtils.readIntFromParcel(in));
        setRewardTypeSrc(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            Strings decoder = ChatUtils.decoder;
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{-8,-84}),text);
            jsonObject.put(decoder.decode(new byte[]{},new byte[]{}),type);
            jsonObject.put(decoder.decode(new byte[]{},new byte[]{}),rewardType);
            jsonObject.put(decoder.decode(new byte[]{},new byte[]{}),rewardTypeSrc);
            // Shared fields go last, matching readCommonDataFromJson in the byte-array
            // constructor.
            writeCommonDataToJson(jsonObject);
        }catch (JSONException e) {
            // builds the error text but does not output it
            byte[] bs = {};
            byte[] bs1 = {56, 15};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            e.getMessage();
        }
        try {
            // repeating-key XOR decode of the charset name
            byte[] bs = {};
            byte[] bs1 = {-92,66};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return jsonObject.toString().getBytes(new String(bs, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves all fields at Java defaults: null strings and zero codes.
     */
    public LiveTipsMsgContent() {

    }


}
