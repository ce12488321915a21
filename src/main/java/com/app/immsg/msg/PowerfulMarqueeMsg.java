/*
 * Holds a styled marquee message read from a JSON string in the constructor. The message carries
 * badge, icon, background, flash and webp URLs, an action URL, a nickname and content, border and
 * gradient colours, two ids, extra text and a type. After those fields are read, the constructor
 * passes the same JSON object to readCommonDataFromJson for the base-class fields. The no-argument
 * constructor leaves every field null or zero for callers that fill it through the setters.
 * getCMMessageTag returns a class-wide tag computed once in the static initializer, and toString
 * joins all fields with labels into one line.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class PowerfulMarqueeMsg extends AbsBaseMsgContent {
    /**
     * Shared by all instances; built at class load by XORing a byte array against the two-byte key
     * below and reading the bytes as UTF-8.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {107, 106};
        // XOR the data with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // Resets the key index when it passes the end so the key cycles; for five bytes the
            // keys used are key[0], key[1], key[0], key[1], key[0].
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    private int mType;
    private String mBadgeUrl;
    private String mIconUrl;
    private String mNickName;
    private String mContent;

    private String mBgUrl;
    private String mVid;
    private String mUid;

    /**
     * 边框颜色
     */
    private String mBorderColor;

    /**
     *渐变颜色端开始
     */
    private String mColorStart;

    /**
     *渐变颜色段结束
     */
    private String mColorEnd;

    private String mActionUrl;

    private String mFlashUrl;

    private String mWebpUrl;

    private String mExtra;

    /**
     * Getters return whatever the constructor or a setter stored. After JSON parsing, a missing
     * key yields an empty string rather than null, while the no-argument constructor leaves these
     * values null.
     */
    public String getmActionUrl() {
        return mActionUrl;
    }

    public String getmBadgeUrl() {
        return mBadgeUrl;
    }

    public String getmBgUrl() {
        return mBgUrl;
    }

    public String getmBorderColor() {
        return mBorderColor;
    }

    public String getmColorEnd() {
        return mColorEnd;
    }

    public String getmColorStart() {
        return mColorStart;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmExtra() {
        return mExtra;
    }

    public String getmFlashUrl() {
        return mFlashUrl;
    }

    public String getmIconUrl() {
        return mIconUrl;
    }

    public String getmNickName() {
        return mNickName;
    }

    public int getmType() {
        return mType;
    }

    public String getmUid() {
        return mUid;
    }

    public String getmVid() {
        return mVid;
    }

    public String getmWebpUrl() {
        return mWebpUrl;
    }

    public void setmActionUrl(String mActionUrl) {
        this.mActionUrl = mActionUrl;
    }

    public void setmBadgeUrl(String mBadgeUrl) {
        this.mBadgeUrl = mBadgeUrl;
    }

    public void setmBgUrl(String mBgUrl) {
        this.mBgUrl = mBgUrl;
    }

    public void setmBorderColor(String mBorderColor) {
        this.mBorderColor = mBorderColor;
    }

    public void setmColorEnd(String mColorEnd) {
        this.mColorEnd = mColorEnd;
    }

    public void setmColorStart(String mColorStart) {
        this.mColorStart = mColorStart;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setmExtra(String mExtra) {
        this.mExtra = mExtra;
    }

    public void setmFlashUrl(String mFlashUrl) {
        this.mFlashUrl = mFlashUrl;
    }

    public void setmIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public void setmVid(String mVid) {
        this.mVid = mVid;
    }

    public void setmWebpUrl(String mWebpUrl) {
        this.mWebpUrl = mWebpUrl;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String toString() {
        // Each string field is followed by a quote character and then the next label. mType comes
        // last, unquoted, and the closing brace ends the text.
        return ""+CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mBadgeUrl + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mIconUrl + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mNickName + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mContent + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mBgUrl + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mVid + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mUid + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mBorderColor + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mColorStart + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mColorEnd + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mActionUrl + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mFlashUrl + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mWebpUrl + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mExtra + '\''+ CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})
                + mType +
                '}';
    }

    public PowerfulMarqueeMsg(String data) {
        try{
            // Malformed input throws here before any field is assigned, so every field stays null
            // and mType stays 0.
            JSONObject json = new JSONObject(data);
            // optString does not throw on a missing key; it returns an empty string, so a payload
            // that lacks some keys still fills the remaining fields.
            mBadgeUrl = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{-126, 8}));
            mIconUrl = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mNickName = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mContent = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mBgUrl = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mVid = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mUid = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mBorderColor = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mColorStart = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mColorEnd = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mActionUrl = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mFlashUrl = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mWebpUrl = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            mExtra = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            // A missing type key, or a value that cannot be read as a number, yields 0; a numeric
            // string such as "3" is converted to 3.
            mType = json.optInt(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}));
            // Runs only after all fifteen fields above are assigned, so the base-class data is
            // read from the same JSON object last.
            readCommonDataFromJson(json);
        }catch(JSONException e){
            byte[] tag = {};
            byte[] key = {120, 5};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                tag[i] ^= key[k];
            }
            new String(tag, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public PowerfulMarqueeMsg() {

    }
}
