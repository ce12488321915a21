/*
 * Receives a change to the nine-grid layout as a JSON string and keeps two values from it: a mode
 * name and a maximum count. getTqavtype turns the stored name into a NineBeamMode through
 * Beam9DimensUtils. The CM tag and the key names are produced at class load or parse time by a
 * repeating-key XOR loop. toString joins two labels with the two values.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import text.StringBuilderUtils;

/**
 * 九宫格修改类型的消息
 */
@SuppressLint("ParcelCreator")
public class InteractNineTypeChangeMsgContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    // the tag is stored XOR-encoded and decoded once on class load
    static {
        byte[] tagBytes = {};
        byte[] tagKey = {66, -15};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(tagBytes, charset);
    }

    /**
     * Stored as raw text and converted only when getTqavtype is called.
     */
    private String tqavtype;//修改类型，对应 NineBeamMode
    /**
     * Maximum count taken from the message. It is 0 when the key is missing or parsing fails.
     */
    private int max_num; // 最大人数

    /**
     * Parses at construction, and nothing can change the two fields afterwards.
     */
    public InteractNineTypeChangeMsgContent(String data) {
        parse(data);
    }

    /**
     * Any Exception, including one from malformed JSON, is swallowed. In that case tqavtype stays
     * null and max_num stays 0, while a valid object that lacks the keys gives "" and 0.
     */
    private void parse(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            byte[] typeKeyBytes = {};
            byte[] typeKeyMask = {81, 35};
            int typeLength = typeKeyBytes.length;
            int typeMaskLength = typeKeyMask.length;
            int k = 0;
            int i = 0;
            // XORs each key byte with the mask byte at k, restarting k at 0 once it reaches the
            // mask length.
            while (i < typeLength) {
                if (k >= typeMaskLength) {
                    k = 0;
                }
                typeKeyBytes[i] ^= typeKeyMask[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            tqavtype = jsonObject.optString(new String(typeKeyBytes, charset), "");
            byte[] maxNumKeyBytes = {};
            byte[] maxNumKeyMask = {-33, -87};
            int maxNumLength = maxNumKeyBytes.length;
            int maxNumMaskLength = maxNumKeyMask.length;
            int j = 0;
            int m = 0;
            // The same wrapping XOR, run with its own counters j and m for the second key.
            while (j < maxNumLength) {
                if (m >= maxNumMaskLength) {
                    m = 0;
                }
                maxNumKeyBytes[j] ^= maxNumKeyMask[m];
                j++;
                m++;
            }
            max_num = jsonObject.optInt(new String(maxNumKeyBytes, charset), 0);
        } catch (Exception e) {}
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public Beam9DimensUtils.NineBeamMode getTqavtype() {
        // Converts on every call instead of caching, so the result follows the stored text.
        return Beam9DimensUtils.toNineBeamMode(tqavtype);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringBuilder typePart = new StringBuilder();
        byte[] typeLabel = {};
        byte[] typeLabelKey = {18, -25};
        int typeLength = typeLabel.length;
        int typeKeyLength = typeLabelKey.length;
        int i = 0;
        int k = 0;
        while (i < typeLength) {
            if (k >= typeKeyLength) {
                k = 0;
            }
            typeLabel[i] ^= typeLabelKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The first label goes into typePart, and appendValue adds tqavtype and returns the
        // builder that the second label and max_num are appended to.
        StringBuilder numPart = StringBuilderUtils.appendValue(typePart.append(new String(typeLabel, charset)), tqavtype, sb);
        byte[] numLabel = {};
        byte[] numLabelKey = {30, 101};
        int numLength = numLabel.length;
        int numKeyLength = numLabelKey.length;
        int j = 0;
        int m = 0;
        while (j < numLength) {
            if (m >= numKeyLength) {
                m = 0;
            }
            numLabel[j] ^= numLabelKey[m];
            j++;
            m++;
        }
        // Appends the finished second part's text to sb and returns the whole of sb as the result.
        return sb.append(numPart.append(new String(numLabel, charset)).append(max_num).toString()).toString();
    }
}
