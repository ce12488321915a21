/*
 * Parses an activity-end notification from a JSON string into a type code, timestamp, mid and
 * extra text, all exposed through getters. The static block builds the tag returned by
 * getCMMessageTag and a second tag, each by cyclic XOR of a data array with a two-byte key. Key
 * names used when parsing come from CryptoTables.DECODER at runtime.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.crypto.Strings;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 活动消息
 */
@SuppressLint("ParcelCreator")
public class LiveClubActEndMessage extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;
    /**
     * Built in the same static block as CM_MESSAGE_TAG but not returned by getCMMessageTag.
     */
    public static final String TAG;

    private int type;
    private long timestamp;
    private String mid;
    private String extra;

    static {
        // 按密钥循环异或解码标签
        byte[] tagData = {};
        byte[] tagKey = {38, -43};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            // Wraps the key index so the two-byte key repeats across the data, e.g. data index 2
            // uses tagKey[0].
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        CM_MESSAGE_TAG = new String(tagData, StandardCharsets.UTF_8);
        // The second tag is decoded the same way with its own key and counters, so the two loops
        // share no state.
        byte[] logTagData = {};
        byte[] logTagKey = {-96, -68};
        int logTagLength = logTagData.length;
        int logTagKeyLength = logTagKey.length;
        int logTagIndex = 0;
        int logTagKeyIndex = 0;
        while (logTagIndex < logTagLength) {
            if (logTagKeyIndex >= logTagKeyLength) {
                logTagKeyIndex = 0;
            }
            logTagData[logTagIndex] ^= logTagKey[logTagKeyIndex];
            logTagIndex++;
            logTagKeyIndex++;
        }
        TAG = new String(logTagData, StandardCharsets.UTF_8);
    }

    public LiveClubActEndMessage(String json){
        // Null or empty input returns early, leaving type and timestamp at 0 and mid and extra
        // null.
        if(TextUtils.isEmpty(json)){
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            // 键名在运行时解码
            byte[] typeKey = {-15, 57};
            Strings strings = CryptoTables.DECODER;

            // optInt and optLong yield 0 and optString yields an empty string for absent keys, so
            // a partial payload still parses; malformed JSON is printed and leaves every field at
            // its default.
            type = jsonObj.optInt(strings.decode(new byte[]{}, typeKey));
            timestamp = jsonObj.optLong(strings.decode(new byte[]{}, new byte[]{}));

            mid = jsonObj.optString(strings.decode(new byte[]{}, new byte[]{}));
            extra = jsonObj.optString(strings.decode(new byte[]{}, new byte[]{}));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMid() {
        return mid;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
