/*
 * Wraps an activity-start notification: the full JSON string is handed to Card, and a timestamp is
 * pulled from the same JSON separately. The tag returned by getCMMessageTag and a second tag both
 * come from cyclic XOR decoding in the static block. The timestamp key is decoded inline with the
 * same XOR loop rather than through CryptoTables.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.payload.Card;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 活动消息
 */
@SuppressLint("ParcelCreator")
public class LiveClubActStartMessage extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;
    public static final String TAG;

    private Card liveClubActData;
    private long timestamp;

    static {
        // 按密钥循环异或解码标签
        byte[] tagData = {};
        byte[] tagKey = {-23, -48};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            // The key repeats: once tagKeyIndex reaches the key length of 2 it resets, so data
            // byte 2 is XORed with tagKey[0].
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        CM_MESSAGE_TAG = new String(tagData, StandardCharsets.UTF_8);
        byte[] logTagData = {};
        byte[] logTagKey = {63, -124};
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

    public LiveClubActStartMessage(String json){
        // Null or empty input leaves liveClubActData null and timestamp 0.
        if(TextUtils.isEmpty(json)){
            return;
        }
        try {
            // Parsing here first means malformed input throws before Card is built, so
            // liveClubActData stays null in that case.
            JSONObject jsonObj = new JSONObject(json);
            liveClubActData = new Card(json);
            // 按密钥循环异或解码键名
            byte[] b = {};
            byte[] key = {-39, 66};
            int length = b.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                b[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // optLong returns 0 when the decoded key is absent, so a missing timestamp does not
            // discard the Card already built.
            timestamp = jsonObj.optLong(new String(b, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Card getLiveClubActData() {
        return liveClubActData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
