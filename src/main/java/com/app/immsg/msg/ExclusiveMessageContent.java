/*
 * Parses an exclusive-session message from JSON text. One nested object becomes a SessionInfo
 * through SessionInfo.fromJson, and another is copied field by field into a new UserProfile
 * (userId, city, signature). Both class-level tags are computed once in the static block, and
 * getCMMessageTag returns only CM_MESSAGE_TAG.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.session.UserProfile;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.SessionInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class ExclusiveMessageContent extends AbsBaseMsgContent {
    public static final String TAG;
    public static final String CM_MESSAGE_TAG;
    private SessionInfo mBean;
    private UserProfile mAccountInfo;

    static {
        // 按密钥循环异或解码
        byte[] tagData = {};
        byte[] tagKey = {-94, -120};
        // Cycling XOR, the same as the log tag loop below: byte i uses key byte i mod 2.
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        CM_MESSAGE_TAG = new String(tagData, StandardCharsets.UTF_8);
        byte[] logTagData = {};
        byte[] logTagKey = {-106, -23};
        for (int i = 0, k = 0; i < logTagData.length; i++, k++) {
            if (k >= logTagKey.length) {
                k = 0;
            }
            logTagData[i] ^= logTagKey[k];
        }
        TAG = new String(logTagData, StandardCharsets.UTF_8);
    }

    public ExclusiveMessageContent(String content) {
        // Null or empty input returns at once, leaving both mBean and mAccountInfo null.
        if (TextUtils.isEmpty(content))
            return;
        try {
            JSONObject object = new JSONObject(content);
            mBean = SessionInfo.fromJson(object.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-91, 36})));
            // optJSONObject returns null when the key is absent or not an object. The
            // account.optString calls would then throw, and the broad catch below swallows it,
            // leaving mAccountInfo as an empty UserProfile.
            JSONObject account = object.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            mAccountInfo = new UserProfile();
            mAccountInfo.userId = account.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            mAccountInfo.city = account.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            mAccountInfo.signature = account.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {
        }
    }

    public UserProfile getAccountInfo() {
        return mAccountInfo;
    }

    public SessionInfo getExclusiveInfo() {
        return mBean;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
