/*
 * Carries a gold-game message naming a user id, user name, gold amount, game name and video id,
 * built either from a JSON string or empty. The JSON constructor reads each field with opt
 * lookups, so missing keys become an empty string or 0. A malformed string leaves every field at
 * its initial value. getCMMessageTag exposes the tag computed once in the static block.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class GoldGameLiveQueeMsgContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;
    /**
     * gameName and vid start as empty strings, so even an instance from the no-argument
     * constructor returns non-null for these two getters. uid and uName stay null until set or
     * parsed.
     */
    private String gameName = "";
    private int goldNum;
    private String uName;
    private String uid;
    private String vid = "";

    static {
        // Uses the same repeating-key XOR pass: byte i is XORed with key byte i mod 2, and the
        // result is read as UTF-8.
        byte[] encryptedBytes = new byte[0];
        byte[] keyBytes = new byte[]{-84, 85};
        int encryptedLength = encryptedBytes.length;
        int keyLength = keyBytes.length;
        int keyIndex = 0;
        for (int i = 0; i < encryptedLength; i++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
            keyIndex++;
        }
        CM_MESSAGE_TAG = new String(encryptedBytes, StandardCharsets.UTF_8);
    }

    public GoldGameLiveQueeMsgContent() {
    }

    public GoldGameLiveQueeMsgContent(String json_str) {
        try {
            JSONObject json = new JSONObject(json_str);
            this.uid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-82, -65}));
            this.uName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // optInt returns 0 when this key is missing or its value is not a number.
            this.goldNum = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.gameName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.vid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] encryptedBytes = new byte[0];
            byte[] keyBytes = new byte[]{127, 111};
            int encryptedLength = encryptedBytes.length;
            int keyLength = keyBytes.length;
            int keyIndex = 0;
            for (int i = 0; i < encryptedLength; i++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
                keyIndex++;
            }
            new String(encryptedBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getUid() {
        return this.uid;
    }

    public String getuName() {
        return this.uName;
    }

    public int getGoldNum() {
        return this.goldNum;
    }

    public String getGameName() {
        return this.gameName;
    }

    /**
     * vid has a getter but no setter, so it changes only through the JSON constructor.
     */
    public String getVid() {
        return this.vid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
