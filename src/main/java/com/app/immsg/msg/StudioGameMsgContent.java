/*
 * Holds a game name and a numeric status read from a JSON string, plus a fixed tag returned by
 * getCMMessageTag. The tag is built once, when the class loads, by XOR-ing a byte array against a
 * repeating key and reading the bytes as UTF-8. The string constructor fills both fields through
 * parse, while the no-arg constructor leaves them at null and 0 for the setters to fill.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class StudioGameMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] data = {};
        byte[] key = {-95, -27};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // The key index wraps to 0 on reaching the key length, so with this two-byte key, data
        // positions 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    /**
     * Status codes; parse falls back to STATUS_END when the status value cannot be read.
     */
    public static final int STATUS_START = 1;
    public static final int STATUS_END = 2;
    public static final int STATUS_FINISH = 3;

    private String mGameName;
    private int status;

    public StudioGameMsgContent() {
    }

    public StudioGameMsgContent(String content) {
        parse(content);
    }

    private void parse(String content) {
        try {
            XorCodec decoder = CryptoTables.xorCodec;
            decoder.decode(new byte[] {}, new byte[] {9, -55});
            decoder.decode(new byte[] {}, new byte[] {});
            JSONObject jsonObject = new JSONObject(content);
            // optInt returns the default STATUS_END, value 2, when the key is missing or its value
            // is not numeric.
            status = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}), STATUS_END);
            mGameName = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
        } catch (Exception e) {
            // malformed content leaves the fields unchanged
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getStatus() {
        return status;
    }

    public String getmGameName() {
        return mGameName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setmGameName(String mGameName) {
        this.mGameName = mGameName;
    }
}
