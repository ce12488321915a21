/*
 * Holds a message payload of four text fields, keyWord, head, name and uid, filled either through
 * setters or by parsing a JSON string in the one-argument constructor. getCMMessageTag returns a
 * shared static constant, so every instance reports the same tag.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class AILiveStyleChangeUIContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getHead() {
        return head;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    private String keyWord;
    private String head;
    private String name;
    private String uid;

    public void setHead(String head) {
        this.head = head;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public AILiveStyleChangeUIContent() {
    }

    /**
     * Parses data as a JSON object. keyWord is read from the top level, head and name from a
     * nested object, and uid from the top level but only when that nested object exists. Missing
     * keys give empty strings through optString. Any exception, such as unparseable data, is
     * swallowed, so fields not yet assigned stay null.
     */
    public AILiveStyleChangeUIContent(String data) {
        try {
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{-64, -94});
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            JSONObject jsonObject = new JSONObject(data);
            keyWord = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            JSONObject optObject = jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            if (optObject != null) {
                head = optObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                name = optObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                uid = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
        }
    }
}
