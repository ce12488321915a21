/*
 * Wraps one integer, livebptype, parsed from a JSON string, and exposes a fixed tag through
 * getCMMessageTag. The tag and the JSON key are both built by XOR-ing a byte array with a
 * repeating two-byte key, then reading the bytes as UTF-8. Only a String constructor is shown, so
 * livebptype is otherwise changed only through setLivebptype.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class AILiveStartMsgContent extends AbsBaseMsgContent {
    /**
     * Computed once in the static block and shared by all instances.
     */
    public final static String CM_MESSAGE_TAG;

    private int livebptype;

    static {
        // Each byte of data is XOR-ed with key[i mod 2], since keyIndex wraps to 0 once it reaches
        // the key length.
        byte[] data = {};
        byte[] key = {20, -115};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    /**
     * Reads livebptype with optInt, so a missing or non-numeric value gives 0. Malformed JSON or
     * any other exception is caught silently and also leaves livebptype at 0.
     */
    public AILiveStartMsgContent(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            byte[] data = {};
            byte[] key = {-99, 15};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            livebptype = jsonObject.optInt(new String(data, charset));
        } catch (Exception e) {
        }
    }
    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getLivebptype() {
        return livebptype;
    }

    public void setLivebptype(int livebptype) {
        this.livebptype = livebptype;
    }
}
