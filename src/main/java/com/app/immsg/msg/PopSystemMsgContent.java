/*
 * Holds a pop-up system message read from a JSON string. The constructor hands the text to parse,
 * which fills in the message text, two id strings, a numeric type and a work flag. The getters and
 * setters then expose or replace those values. getCMMessageTag returns the tag built once in the
 * static block, so every instance reports the same tag.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class PopSystemMsgContent extends AbsBaseMsgContent {

    /**
     * Built once at class load by XORing a byte array with a two-byte repeating key and reading
     * the result as UTF-8.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {82, 12};
        // XOR the data with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // Wraps the key index back to zero so the two-byte key repeats; data index 2 uses
            // key[0] again.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    private int type;

    private String vid;
    private String uid;
    private String msg;


    private boolean isWork;


    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public boolean isWork() {
        return isWork;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWork(boolean work) {
        isWork = work;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String toString() {
        return "" + CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}) + msg + CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}) + vid + CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}) + uid + CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})+type;
    }

    /**
     * Missing keys fall back to defaults: empty strings for the text fields and 1 for type. If the
     * JSON cannot be parsed, the exception is caught. Fields assigned before the failure keep
     * their new values, and the rest keep what they held before.
     */
    private void parse(String data){
        try{
            JSONObject json = new JSONObject(data);
            msg = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{29, -43}), "");
            vid = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}), "");
            uid = json.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}), "");
            type = json.optInt(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}), 1);
            // isWork is true when the key is absent or its value is 0, and false for any other
            // number.
            isWork= json.optInt(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}), 0) == 0;
        }catch(Exception e){
        }
    }
    public PopSystemMsgContent(String data){
        parse(data);
    }
}
