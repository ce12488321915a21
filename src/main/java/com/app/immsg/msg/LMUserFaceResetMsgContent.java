/*
 * Records a face reset for a user: the constructor calls parse, which reads four string values
 * from the top-level JSON object into vid, face, uid and oldFace. Each key is produced by
 * CryptoTables.tableI.decode at parse time, and the tag is computed once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LMUserFaceResetMsgContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;
    private String face;
    /**
     * oldFace and face are filled from two different keys, so a caller holds both the earlier
     * value and the new one.
     */
    private String oldFace;
    private String uid;
    private String vid;

    static {
        // XOR the tag bytes with the repeating key
        byte[] dataBytes = {};
        byte[] keyBytes = {65, -76};
        int dataLength = dataBytes.length;
        int keyLength = keyBytes.length;
        for (int index = 0, keyIndex = 0; index < dataLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) keyIndex = 0;
            dataBytes[index] ^= keyBytes[keyIndex];
        }
        CM_MESSAGE_TAG = new String(dataBytes, StandardCharsets.UTF_8);
    }

    public LMUserFaceResetMsgContent(String json) {
        parse(json);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getFace() {
        return face;
    }

    public String getOldFace() {
        return oldFace;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void parse(String json) {
        try {
            // Only this constructor call can throw. On invalid JSON the exception is printed, and
            // all four fields keep the values they had before.
            JSONObject root = new JSONObject(json);
            XorCodec codec = CryptoTables.tableI;
            this.vid = root.optString(codec.decode(new byte[]{}, new byte[]{88, 10}));
            this.face = root.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.uid = root.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.oldFace = root.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setOldFace(String oldFace) {
        this.oldFace = oldFace;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
