/*
 * Defines an IM message content type. Its tag is built once in a static block by XOR-decoding
 * bytes with a two-byte key. The JSON-string constructor decodes a key the same way and reads that
 * field into extra. The no-argument constructor leaves extra null.
 */
package com.beldetia.letter.vcall.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the Android lint ParcelCreator check for this class.
 */
@SuppressLint("ParcelCreator")
public class EllatiaPlayerSynMsgContent extends AbsBaseMsgContent {

    /**
     * Assigned once in the static initializer below; getCMMessageTag returns it.
     */
    public static final String CM_MESSAGE_TAG;

    public String extra;

    static {
        // Byte i is XORed with key[i % 2], then the result is read as UTF-8.
        byte[] tagBytes = {};
        byte[] key = {-103, 82};
        // XOR-decode the tag with the repeating key
        int length = tagBytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            tagBytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(tagBytes, charset);
    }

    public EllatiaPlayerSynMsgContent() {
        super();
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * If jsonString is not valid JSON, the JSONException is caught and printed, and extra stays
     * null rather than "".
     */
    public EllatiaPlayerSynMsgContent(String jsonString) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            byte[] keyBytes = {};
            byte[] key = {9, 31};
            // XOR-decode the JSON key with the repeating key
            int length = keyBytes.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                keyBytes[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A missing key gives the default "", so after a successful parse extra is never null.
            this.extra = jsonObject.optString(new String(keyBytes, charset), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
