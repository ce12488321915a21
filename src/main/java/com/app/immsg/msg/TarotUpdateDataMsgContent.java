/*
 * Holds a tarot data update as message content: the String constructor reads a time, a number and
 * a type from a JSON object, and the getters and setters expose those three values. If the text is
 * not valid JSON, the JSONException is swallowed and every field stays zero. A key that is missing
 * also yields zero, through optLong and optInt. getCMMessageTag returns the tag built once in the
 * static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 塔罗数据更新
 */
@SuppressLint("ParcelCreator")
public class TarotUpdateDataMsgContent extends AbsBaseMsgContent {
    private long time;
    private int number;
    private int pType;

    public final static String CM_MESSAGE_TAG;

    static {
        // 异或还原消息标识
        byte[] tagBytes = {};
        byte[] tagKey = {14, 115};
        // Each tag byte is XORed with a key byte, and k wraps to 0 when it reaches the key length,
        // so with a two-byte key index 0 uses key[0], index 1 uses key[1] and index 2 uses key[0]
        // again.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        CM_MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public TarotUpdateDataMsgContent(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);

            time = jsonObject.optLong(CryptoTables.tableI.decode(new byte[] {  }, new byte[] { -16, 51 }));
            number = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            pType = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
        } catch (JSONException ignore) {
        }
    }

    public int getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    public int getpType() {
        return pType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
