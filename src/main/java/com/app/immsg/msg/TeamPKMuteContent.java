/*
 * Reads a team PK mute notice from a JSON string into three public fields: the target uid, an int
 * operation type and a battle id. Getters and toString expose these values, and getCMMessageTag
 * returns the tag computed at class load. Missing keys give empty strings or 0, while unparseable
 * JSON leaves the fields at null and 0.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 用户 被田主禁言 或解除禁言 的 消息
 */
public class TeamPKMuteContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    public String mMuteUid;// 社长要禁言/解禁言 的 id
    /**
     * Set from JSON with optInt, so it is 0 when the key is missing.
     */
    public int mOpType;
    public String mBattleId;

    static {
        CM_MESSAGE_TAG = xor(new byte[]{}, new byte[]{(byte) 100, (byte) 121});
    }

    // 用循环的密钥逐字节异或（原地修改 data），再按 UTF-8 转成字符串
    private static String xor(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public TeamPKMuteContent() {
    }

    public TeamPKMuteContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Keys come from CryptoTables.codec.decode; optString returns an empty string for an
            // absent key.
            mMuteUid = jsonObject.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{(byte) -65, (byte) 98}));
            mOpType = jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            mBattleId = jsonObject.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            xor(new byte[]{}, new byte[]{(byte) -112, (byte) 80});
            e.getMessage();
        }
    }

    @Override
    public String toString() {
        // Joins decoded labels with each value, quotes the two string values, and closes the text
        // with '}'.
        return new StringBuilder().append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(getmMuteUid()).append('\'').append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(getmOpType()).append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(getmBattleId()).append('\'').append('}').toString();
    }

    public String getmBattleId() {
        return mBattleId;
    }


    public String getmMuteUid() {
        return mMuteUid;
    }

    public int getmOpType() {
        return mOpType;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
