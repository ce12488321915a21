/*
 * Models a danmaku chat message: the text, the sender's id, nickname and logo URL, a price, an
 * integer type, and optional name, background and bubble colors. It moves through three routes:
 * direct constructors, a Parcel reader used by CREATOR, and a JSON byte format that the byte
 * constructor parses and encode writes back. The JSON keys come from ChatUtils.decoderB.decode or
 * from inline repeating-key XOR loops, and the charset names are built the same way. Base-class
 * data is read and written between the price and the type on both the parcel and JSON routes.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class DanmakuMsgContent extends BaseContent {

    public final static String MESSAGE_TAG;

    static {
        // decode the tag by XOR with a repeating key
        byte[] data = {};
        byte[] key = {30, 38};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // The key index resets at the key length, so data byte i is XORed with key[i % 2].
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

    //常规弹幕
    public static final int DANMAKU_TYPE_NORMAL = 1;
    //系统弹幕
    public static final int DANMAKU_TYPE_SYSTEM = 2;
    //感恩弹幕
    public static final int DANMAKU_TYPE_THANKSGIVING = 3;
    //官方直播间弹幕
    public static final int DANMAKU_TYPE_OFFICAL_LIVE = 4;
    //新用户弹幕
    public static final int DANMAKU_TYPE_NEW_USER = 5;
    //自定义字体颜色弹幕
    public static final int DANMAKU_TYPE_CUSTOM_COLOR = 1401;

//VIP用户弹幕


    public static final int DANMAKU_TYPE_VIP_USER = 3003;
    public static final int DANMAKU_TYPE_LEVEL_ONE = 3020;
//100以上的弹幕函数
    public static final int DANMAKU_TYPE_LEVEL_100 = 3030;
//粉丝数以上的弹幕函数
    public static final int DANMAKU_TYPE_FANS = 3040;
    public static final int DANMAKU_TYPE_ARTIFACT_SET = 3060;


    private String mMessage;
    private String mUserId;
    private String mUserNickname;
    private String mUserLogoUrl;
    private int mPrice;
    /**
     * A plain int with no range check; the byte constructor sets it to 0 when the key is absent.
     */
    private int type;

    /**
     * 标记该消息为非正常消息，false 为正常消息，true为非正常消息。
     */
    private boolean mBadContent;

    //弹幕支持自定义 名称颜色  背景颜色  气泡字体颜色
    private String mNameColor;
    /**
     * Null unless a constructor or setter supplies a list, or the incoming JSON has a non-empty
     * color array.
     */
    private List<String> mBgColors;
    private String mBubbleFontColor;

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    /**
     * This constructor leaves all three color fields null. encode then writes no background array,
     * and it omits the null name and bubble colors.
     */
    public DanmakuMsgContent(String message, String userId, String userNickname, String
            userLogoUrl, int price, int type) {
        mMessage = message;
        mUserId = userId;
        mUserNickname = userNickname;
        mUserLogoUrl = userLogoUrl;
        mPrice = price;
        this.type = type;
    }

    public DanmakuMsgContent(String message, String userId, String userNickname, String
            userLogoUrl, int price, int type,
                             String nameColor,
                             List<String> bgColors,
                             String bubbleFontColor) {
        mMessage = message;
        mUserId = userId;
        mUserNickname = userNickname;
        mUserLogoUrl = userLogoUrl;
        mPrice = price;
        this.type = type;

        mNameColor = nameColor;
        // The list reference is stored as given, so later changes to the caller's list show up in
        // this message.
        mBgColors = bgColors;
        mBubbleFontColor = bubbleFontColor;
    }

    /**
     * The read order here defines the parcel layout: message, user id, nickname, logo URL, price,
     * base data, type, bubble font color, background colors, name color. Reordering any read
     * shifts every field after it.
     */
    public DanmakuMsgContent(Parcel in) {
        mMessage = ParcelUtils.readFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        mUserNickname = ParcelUtils.readFromParcel(in);
        mUserLogoUrl = ParcelUtils.readFromParcel(in);
        mPrice = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        mBubbleFontColor = ParcelUtils.readFromParcel(in);
        mBgColors = ParcelUtils.readListFromParcel(in, String.class);
        mNameColor = ParcelUtils.readFromParcel(in);
    }

    /**
     * createFromParcel hands the parcel to the Parcel constructor, so the read order above is the
     * only layout it accepts.
     */
    public static final Parcelable.Creator<DanmakuMsgContent> CREATOR = new Parcelable.Creator<DanmakuMsgContent>() {

        @Override
        public DanmakuMsgContent createFromParcel(Parcel parcel) {
            return new DanmakuMsgContent(parcel);
        }

        @Override
        public DanmakuMsgContent[] newArray(int i) {
            return new DanmakuMsgContent[i];
        }
    };

    /**
     * Parses the message from JSON bytes. A failure in the charset step or in JSON parsing leaves
     * fields at their defaults; neither failure is passed on to the caller.
     */
    public DanmakuMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            byte[] charsetData = {};
            byte[] charsetKey = {64, 10};
            int length = charsetData.length;
            int keyLength = charsetKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                // The charset name is rebuilt with the same wrap-around key cycling as the tag.
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetData[index] ^= charsetKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The charset is looked up by name. An unknown name throws
            // UnsupportedEncodingException, which is printed, and jsonStr then stays null.
            jsonStr = new String(data, new String(charsetData, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The empty-string defaults keep message, user id, nickname and logo URL non-null
            // after parsing. Price and type default to 0.
            mMessage = jsonObject.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-32,-54}), "");
            mUserId = jsonObject.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "");
            mUserNickname = jsonObject.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "");
            mUserLogoUrl = jsonObject.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "");
            mPrice = jsonObject.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
            readCommonDataFromJson(jsonObject);
            type = jsonObject.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
            // Without a default, a missing bubble color key gives optString's own empty fallback
            // rather than null.
            mBubbleFontColor = jsonObject.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            JSONArray colors = jsonObject.optJSONArray(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // A missing or empty array leaves mBgColors null. For example, ["#111","#222"] becomes
            // a two-element list in the same order.
            if (colors != null && colors.length() > 0) {
                int size = colors.length();
                mBgColors = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    mBgColors.add(colors.optString(i));
                }
            }

            byte[] keyData = {};
            byte[] key = {119, 116};
            int length = keyData.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                keyData[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The name color key is rebuilt by XOR on the spot, then read with optString.
            mNameColor = jsonObject.optString(new String(keyData, charset));


        } catch (JSONException e) {
            // Only the JSONObject constructor among the calls above is declared to throw
            // JSONException, since the opt methods return defaults instead. This block builds a
            // string and reads the message, but keeps neither.
            byte[] textData = {};
            byte[] key = {-127, 123};
            int length = textData.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                textData[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(textData, charset);
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Builds the JSON in the same field order the byte constructor reads, then serializes it
        // with a charset whose name is rebuilt by XOR.
        JSONObject jsonObject = new JSONObject();
        try {
            // The getters turn null into an empty string, so these four keys are always written.
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{47,2, }), getMessage());
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), getUserId());
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), getUserNickname());
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), getUserLogoUrl());
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), getPrice());
            writeCommonDataToJson(jsonObject);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), getType());
            // With org.json, putting a null value removes the key, so a null bubble color is left
            // out rather than written as null.
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), getBubbleFontColor());
            // The array is written only for a non-null list. An empty list writes [], which the
            // byte constructor reads back as a null list.
            if (getBgColors() != null) {
                JSONArray array = new JSONArray();
                for (String str : getBgColors()) {
                    array.put(str);
                }
                byte[] keyData = {};
                byte[] key = {125, 13};
                int length = keyData.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    keyData[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                jsonObject.put(new String(keyData, charset),
                        array);
            }


            byte[] keyData = {};
            byte[] key = {97, -116};
            int length = keyData.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                keyData[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A null name color is likewise omitted from the output.
            jsonObject.put(new String(keyData, charset), getNameColor());

        } catch (JSONException e) {
            // On JSONException the object keeps the keys it already holds, and it is still
            // serialized below.
            byte[] textData = {};
            byte[] key = {-37, -63};
            int length = textData.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                textData[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(textData, charset);
            e.getMessage();
        }

        try {
            String jsonStr = jsonObject.toString();
            byte[] charsetData = {};
            byte[] charsetKey = {-115, -93};
            int length = charsetData.length;
            int keyLength = charsetKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetData[index] ^= charsetKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // getBytes takes the charset by name and throws UnsupportedEncodingException if the
            // name is unknown.
            return jsonStr.getBytes(new String(charsetData, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only when that charset name is rejected.
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getMessage() {
        // This and the next three getters return an empty string for null, which keeps encode from
        // dropping their keys.
        return mMessage == null ? "" : mMessage;
    }

    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }

    public String getUserNickname() {
        return mUserNickname == null ? "" : mUserNickname;
    }

    public String getUserLogoUrl() {
        return mUserLogoUrl == null ? "" : mUserLogoUrl;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * No constructor, encode or parcel read sets this flag; only setBadContent changes it, so a
     * new message reports false.
     */
    public boolean isBadContent() {
        return mBadContent;
    }

    public void setBadContent(boolean badContent) {
        mBadContent = badContent;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller alter this
     * message.
     */
    public List<String> getBgColors() {
        return mBgColors;
    }

    public void setBgColors(List<String> bgColors) {
        mBgColors = bgColors;
    }

    public String getBubbleFontColor() {
        return mBubbleFontColor;
    }

    public void setBubbleFontColor(String bubbleFontColor) {
        mBubbleFontColor = bubbleFontColor;
    }

    public String getNameColor() {
        return mNameColor;
    }

    public void setNameColor(String nameColor) {
        mNameColor = nameColor;
    }
}
