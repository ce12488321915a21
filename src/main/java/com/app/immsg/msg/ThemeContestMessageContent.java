/*
 * Builds a theme-contest message content from a JSON string. A static block derives two tag
 * strings by XOR-ing byte arrays with two-byte repeating keys, and decodes them as UTF-8. The
 * constructor derives a key name the same way, takes the nested JSON object under that key and
 * passes it to ThemeContestBean.fromJson. getData returns the resulting bean, which stays null
 * when the input is empty or parsing fails.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.bean.ThemeContestBean;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 描述：主题PK
 */
@SuppressLint("ParcelCreator")
public class ThemeContestMessageContent extends AbsBaseMsgContent {

    public static final String TAG;
    public static final String CM_MESSAGE_TAG;

    private ThemeContestBean mBean;

    static {
        // Both tags are XOR-decoded from byte arrays with a repeating key
        byte[] tagEncoded = {};
        byte[] tagKey = {51, -77};
        int tagLength = tagEncoded.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        // Key bytes cycle: once keyIndex reaches the key length it resets to 0, so byte i is
        // XOR-ed with key[i % 2]; byte 2, for example, uses key[0] again.
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagEncoded[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(tagEncoded, charset);
        byte[] logTagEncoded = {};
        byte[] logTagKey = {-21, 89};
        int logTagLength = logTagEncoded.length;
        int logTagKeyLength = logTagKey.length;
        int logTagIndex = 0;
        int logTagKeyIndex = 0;
        while (logTagIndex < logTagLength) {
            if (logTagKeyIndex >= logTagKeyLength) {
                logTagKeyIndex = 0;
            }
            logTagEncoded[logTagIndex] ^= logTagKey[logTagKeyIndex];
            logTagIndex++;
            logTagKeyIndex++;
        }
        Charset logTagCharset = StandardCharsets.UTF_8;
        TAG = new String(logTagEncoded, logTagCharset);
    }

    public ThemeContestMessageContent(String json) {
        // Null or empty input returns before any parsing, so mBean stays null and getData returns
        // null.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Malformed JSON or any exception from fromJson lands in the empty catch, which also
        // leaves mBean null.
        try {
            JSONObject data = new JSONObject(json);
            byte[] encoded = {};
            byte[] key = {-13, -112};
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
            // optJSONObject yields null when the key is absent or its value is not an object, and
            // that null is what fromJson receives.
            mBean = ThemeContestBean.fromJson(data.optJSONObject(new String(encoded, charset)));
        } catch (Exception e) {

        }
    }
    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public ThemeContestBean getData(){
        return mBean;
    }
}
