/*
 * Parses a JSON body for an event-start notice into fields that getters expose, with no setters.
 * The constructor reads keys supplied by Decoders.DECODER. Vid, uid, h5 url, tab id, effect url
 * and the target array are required, so a missing one throws JSONException. That exception is
 * caught silently and ends parsing, leaving later fields null or 0. The static block builds the
 * message tag once, and toString renders the fields for logging.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import strings.Decoders;

// 万圣节开始

@SuppressLint("ParcelCreator")
public class HalloweenStartMsgContent extends AbsBaseMsgContent {
    /**
     * Built once in the static block and shared by every instance through getCMMessageTag.
     */
    public static final String CM_MESSAGE_TAG;
    private String mVid;
    private String mUid;
    private String mTitle;
    private String mInfo;
    private String mH5Url;
    private int mTabId;
    private String mEffectUrl;
    private int[] mTarget;

    static {
        // XOR-decode the message tag
        byte[] data = {};
        // XORed against each data byte in turn, restarting from the first key byte after the
        // second.
        byte[] key = {83, -123};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // XOR in place changes the array itself, which is then read as UTF-8 below.
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public HalloweenStartMsgContent(String text) {
        try {
            // A body that is not valid JSON throws here, so no field gets set at all.
            JSONObject jo = new JSONObject(text);
            StringDecoder decoder = Decoders.DECODER;
            this.mVid = jo.getString(decoder.decode(new byte[]{34, 100, 48}, new byte[]{84, 13}));
            this.mUid = jo.getString(decoder.decode(new byte[]{}, new byte[]{}));
            // Title and info are optional and become an empty string when missing.
            this.mTitle = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.mInfo = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.mH5Url = jo.getString(decoder.decode(new byte[]{}, new byte[]{}));
            // getInt throws when the value cannot be read as a number, which also leaves effect
            // url and target unset.
            this.mTabId = jo.getInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.mEffectUrl = jo.getString(decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray ja = jo.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            // The array length decides the target count; an empty JSON array gives a zero-length
            // array, not null.
            this.mTarget = new int[ja.length()];
            for (int i = 0; i < ja.length(); i++) {
                this.mTarget[i] = ja.getInt(i);
            }
        } catch (JSONException localJSONException) {
        }
    }

    public String getVid() {
        return this.mVid;
    }

    public String getUid() {
        return this.mUid;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getInfo() {
        return this.mInfo;
    }

    public String getH5Url() {
        return this.mH5Url;
    }

    public int getTabId() {
        return this.mTabId;
    }

    public String getEffectUrl() {
        return this.mEffectUrl;
    }

    /**
     * Hands out the internal array, so changes by a caller show up in this message.
     */
    public int[] getTarget() {
        return this.mTarget;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String toString() {
        StringDecoder decoder = Decoders.DECODER;
        StringBuilder sb = new StringBuilder();
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mVid).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mUid).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mTitle).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mInfo).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mH5Url).append("'");
        // The tab id is an int but is still followed by a quote, like the string fields.
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mTabId).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mEffectUrl).append("'");
        // Arrays.toString prints null when parsing stopped before the target array was read.
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(Arrays.toString(this.mTarget));
        sb.append("}");

        return sb.toString();
    }
}
