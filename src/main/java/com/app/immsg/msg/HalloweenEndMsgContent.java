/*
 * Parses a JSON message body for an event-end notice into fields that getters expose, with
 * setAchieveTarget as the only setter. All parsing happens once in the constructor, using key
 * names supplied by Decoders.DECODER. If a JSONException occurs, parsing stops at that point.
 * Fields read before it keep their parsed values, and later ones stay at Java defaults (null or
 * 0). The message tag is built once in the static block and returned by getCMMessageTag, and
 * toString joins labelled fields for logging.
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

// 万圣节结束

@SuppressLint("ParcelCreator")
public class HalloweenEndMsgContent extends AbsBaseMsgContent {
    /**
     * Assigned exactly once, by the static block below; getCMMessageTag returns it unchanged.
     */
    public static final String CM_MESSAGE_TAG;
    private String mVid;
    private String mUid;
    private String mTitle;
    private String mH5Url;
    private String mEffectUrl;
    /**
     * Holds as many ints as the JSON array had entries; it stays null if parsing stopped before
     * the array was read.
     */
    private int[] mTarget;
    private int mStatus;
    private int mTickets;
    private int mContribute;
    private String mTicketsTemplate;
    private String mContributeTemplate;
    private int mAchieveTarget;

    static {
        // XOR-decode the message tag
        byte[] data = {};
        // Cycled over the data bytes, so byte i is XORed with key[i % 2]; for a three-byte input
        // the key indices used are 0, 1, 0.
        byte[] key = {-80, 105};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < dataLength) {
            // Wraps the key index back to the first key byte after the last one; without this,
            // data longer than the key would index past the end of the key.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        // The XORed bytes are read as UTF-8 text.
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public HalloweenEndMsgContent(String text) {
        try {
            // Throws JSONException if the text is not a JSON object; the empty catch below
            // swallows it, so a bad body gives an object with all fields unset instead of an
            // error.
            JSONObject jo = new JSONObject(text);
            StringDecoder decoder = Decoders.DECODER;
            // getString, getInt and getJSONArray throw when a key is absent, which ends parsing
            // there; the optString and optInt calls fall back to an empty string or 0 instead.
            this.mVid = jo.getString(decoder.decode(new byte[]{}, new byte[]{-120, 14}));
            this.mUid = jo.getString(decoder.decode(new byte[]{}, new byte[]{}));
            this.mTitle = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.mH5Url = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.mEffectUrl = jo.getString(decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray ja = jo.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            // Sized from the array so each element keeps its index; a non-numeric element throws
            // and leaves the remaining entries at 0.
            this.mTarget = new int[ja.length()];
            for (int i = 0; i < ja.length(); i++) {
                this.mTarget[i] = ja.getInt(i);
            }
            decoder = Decoders.DECODER;
            // Status is required like vid, uid, effect url and target; the four values after it
            // are optional and default to 0 or an empty string.
            this.mStatus = jo.getInt(decoder.decode(new byte[]{}, new byte[]{6, 93}));
            this.mAchieveTarget = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.mTickets = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.mContribute = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.mTicketsTemplate = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.mContributeTemplate = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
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

    public String getH5Url() {
        return this.mH5Url;
    }

    public String getEffectUrl() {
        return this.mEffectUrl;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes this message's data.
     */
    public int[] getTarget() {
        return this.mTarget;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public int getTickets() {
        return this.mTickets;
    }

    public int getContribute() {
        return this.mContribute;
    }

    public String getTicketsTemplate() {
        return this.mTicketsTemplate;
    }

    public String getContributeTemplate() {
        return this.mContributeTemplate;
    }

    public int getAchieveTarget() {
        return this.mAchieveTarget;
    }

    /**
     * Lets the achieved-target value parsed from the message be overridden after construction.
     */
    public void setAchieveTarget(int achieveTarget) {
        this.mAchieveTarget = achieveTarget;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String toString() {
        StringDecoder decoder = Decoders.DECODER;
        StringBuilder sb = new StringBuilder();
        // Each line appends a decoded label followed by a field, and most are closed with a quote;
        // the output ends with a closing brace.
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mVid).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mUid).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mTitle).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mH5Url).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mEffectUrl).append("'");
        // Arrays.toString prints null when the array was never created.
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(Arrays.toString(this.mTarget));
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mStatus);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mTickets);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mContribute);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mTicketsTemplate).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mContributeTemplate).append("'");
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.mAchieveTarget).append("'");
        sb.append("}");

        return sb.toString();
    }
}
