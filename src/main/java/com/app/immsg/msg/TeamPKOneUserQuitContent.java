/*
 * Reads a team PK notice about one user leaving from a JSON string into a battle id and a uid.
 * getCMMessageTag returns the tag computed at class load. Both fields start as empty strings and
 * are read with an explicit "" fallback, so neither is null after either constructor, even when
 * parsing fails.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPKOneUserQuitContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    public String mBattleId = "" ;
    public String mUid = "";

    static {
        CM_MESSAGE_TAG = xor(new byte[]{}, new byte[]{(byte) 78, (byte) -24});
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

    public TeamPKOneUserQuitContent() {
    }

    public TeamPKOneUserQuitContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The explicit "" default keeps the field non-null when the key is absent.
            mBattleId = jsonObject.optString(xor(new byte[]{}, new byte[]{(byte) 86, (byte) 75}), "");
            mUid = jsonObject.optString(xor(new byte[]{}, new byte[]{(byte) -43, (byte) 118}), "");
        } catch (JSONException e) {
            xor(new byte[]{}, new byte[]{(byte) -32, (byte) 93});
            e.getMessage();
        }
    }

    @Override
    public String toString() {
        // Builds the text from xor-derived labels, quoting both values and ending with '}'.
        return new StringBuilder().append(xor(new byte[]{}, new byte[]{(byte) -18, (byte) -69}))
                .append(getmBattleId()).append('\'')
                .append(xor(new byte[]{}, new byte[]{(byte) -82, (byte) 30})).append(getmUid()).append('\'').append('}').toString();
    }

    public String getmBattleId() {
        return mBattleId;
    }


    public String getmUid() {
        return mUid;
    }


    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
