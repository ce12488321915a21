/*
 * Describes a voice interaction message: the user's uid, name and level, an interaction page
 * address, a result address and an interaction type. All of these are parsed from JSON in the
 * constructor. parse is private, so the fields are set once there, and afterwards only uid, uname
 * and userLevel have setters. toString joins every field after a label from
 * CryptoTables.tableI.decode, and the tag is built once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 语音互动
 */
@SuppressLint("ParcelCreator")
public class AudioInteractMsgContent extends AbsBaseMsgContent {

    /** 消息Tag */
    public static final String CM_MESSAGE_TAG;

    /** 互动用户uid */
    private String uid;
    /** 互动用户uname */
    private String uname;
    /** 互动用户级别 */
    private int userLevel;

    /** 互动页面地址 */
    private String interactUrl;

    /** 互动结果地址 */
    private String resultUrl;

    /** 互动类型 */
    private int interactType;

    static {
        byte[] encoded = {};
        byte[] key = {-86, -68};
        // XOR each byte with key[k], with k returning to 0 once it reaches the key length.
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public AudioInteractMsgContent(String contentStr) {
        parse(contentStr);
    }

    private void parse(String contextStr) {
        try {
            JSONObject json = new JSONObject(contextStr);
            // Explicit fallbacks give each field a defined value when its key is missing: empty
            // strings, level 0, and type 1 rather than 0.
            this.uid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-112, 120}), "");
            this.uname = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
            this.userLevel = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            this.interactUrl = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
            this.interactType = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 1);
            // Without a fallback argument, optString still returns an empty string for a missing
            // key.
            this.resultUrl = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

        } catch (Exception e) {
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }


    public String getInteractUrl() {
        return interactUrl;
    }



    public String getResultUrl() {
        return resultUrl;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
            .append(uid);
        stringBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
            .append(uname);

        stringBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
            .append(userLevel);

        stringBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
            .append(interactUrl);
        stringBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
            .append(interactType);

        // Here the label and resultUrl are joined with + inside append, which gives the same text
        // as chaining a second append.
        stringBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + resultUrl);
        return stringBuilder.toString();
    }
}
