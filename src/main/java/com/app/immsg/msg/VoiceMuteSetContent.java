/*
 * Holds a voice-mute setting as type, an int mute value, uid and name, parsed from a JSON string
 * whose keys come from CryptoTables.codec. Fields are private with getters only, so the JSON
 * constructor is the only way shown to fill them; the no-argument constructor leaves strings null
 * and mute at 0. getCMMessageTag returns a tag unmasked once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * <pre>
 *     desc   : 声音禁言消息体
 * </pre>
 */


@SuppressLint("ParcelCreator")
public class VoiceMuteSetContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the message tag
        byte[] data = {};
        // Same repeating two-byte XOR loop as the other message tags; the result is read as UTF-8.
        byte[] key = {97, -23};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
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

    private String type;
    private int mute;
    private String uid;
    private String name;

    public VoiceMuteSetContent() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Builds a brace-closed description, quoting each string value; the label before each value
     * comes from codec.decode.
     */
    @Override
    public String toString() {
        XorCodec codec = CryptoTables.codec;
        return codec.decode(new byte[]{}, new byte[]{}) + type + '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + mute +
                codec.decode(new byte[]{}, new byte[]{}) + uid + '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + name + '\'' +
                '}';
    }

    /**
     * A malformed string raises JSONException, which is caught, so fields not yet read keep their
     * defaults, null for strings and 0 for mute; missing keys likewise fall back to the optString
     * and optInt defaults instead of throwing.
     */
    public VoiceMuteSetContent(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;
            type = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{49, -59}));
            mute = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            uid = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            name = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-92, -49};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

}
