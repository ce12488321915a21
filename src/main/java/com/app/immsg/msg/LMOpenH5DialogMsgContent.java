/*
 * Reads the settings for opening a dialog from a JSON message: the constructor calls parse, which
 * takes one nested object and copies six values from it into fields. Callers then read those
 * fields through the getters or overwrite them through the setters. The message tag comes from the
 * static block and is shared by all instances.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LMOpenH5DialogMsgContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;
    private String dialogUrl;
    /**
     * isSupportLandscape and isTransparentBg are stored as ints exactly as read, and this class
     * gives no meaning to their values.
     */
    private int isSupportLandscape;
    private int isTransparentBg;
    private String jsonString;
    private long time;
    private int type;

    static {
        // XOR the tag bytes with the repeating key
        byte[] dataBytes = {};
        byte[] keyBytes = {-99, -57};
        int dataLength = dataBytes.length;
        int keyLength = keyBytes.length;
        for (int index = 0, keyIndex = 0; index < dataLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) keyIndex = 0;
            dataBytes[index] ^= keyBytes[keyIndex];
        }
        CM_MESSAGE_TAG = new String(dataBytes, StandardCharsets.UTF_8);
    }

    public LMOpenH5DialogMsgContent(String json) {
        parse(json);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getDialogUrl() {
        return dialogUrl;
    }

    public int getIsSupportLandscape() {
        return isSupportLandscape;
    }

    public int getIsTransparentBg() {
        return isTransparentBg;
    }

    public String getJsonString() {
        return jsonString;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void parse(String json) {
        try {
            // Every field is read from this one nested object. If the key is missing or its value
            // is not an object, optJSONObject returns null and no field is assigned.
            JSONObject dialogObject = new JSONObject(json).optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{74, 18}));
            if (dialogObject != null) {
                XorCodec codec = CryptoTables.tableI;
                // The numeric reads use optInt and optLong, so a missing or non-numeric key gives
                // 0 instead of throwing.
                this.isSupportLandscape = dialogObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                this.type = dialogObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                this.isTransparentBg = dialogObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                this.dialogUrl = dialogObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                this.time = dialogObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
                // jsonString keeps the raw string value, and this class does not parse it any
                // further.
                this.jsonString = dialogObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception exception) {
            // Only JSON errors can reach this catch. After printing, the fields keep whatever
            // values they held before the call.
            exception.printStackTrace();
        }
    }

    public void setDialogUrl(String dialogUrl) {
        this.dialogUrl = dialogUrl;
    }

    public void setIsSupportLandscape(int isSupportLandscape) {
        this.isSupportLandscape = isSupportLandscape;
    }

    public void setIsTransparentBg(int isTransparentBg) {
        this.isTransparentBg = isTransparentBg;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
