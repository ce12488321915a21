/*
 * Holds the result of a live-room activity: a uid, coins gained, a gift id, a gift tab id and a
 * round time. All of it is parsed from the JSON string given to the constructor. parse is public
 * and can be called again, overwriting each field from new JSON. The type identifies itself
 * through CM_MESSAGE_TAG, which getCMMessageTag returns.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 类说明：直播间活动结果消息
 */
@SuppressLint("ParcelCreator")
public class LiveActivitiesResultMsgContent extends AbsBaseMsgContent {

    private String uid;
    /**
     * Read with optLong, so coin counts beyond the int range are kept intact.
     */
    private long getCoins;
    private String giftId;
    private int giftTabId;
    private String roundTime;

    public LiveActivitiesResultMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    public void parse(String jsonStr) {
        // Every key is read with an opt method, so an absent key gives an empty string or 0
        // instead of throwing. If the text itself cannot be parsed, the exception comes before any
        // assignment, so every field keeps its previous value.
        try {
            JSONObject json = new JSONObject(jsonStr);
            uid = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{47, -70}));
            getCoins = json.optLong(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            giftId = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            giftTabId =json.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            roundTime = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computed once at class load by running xor over its byte arrays.
     */
    public static final String CM_MESSAGE_TAG = new String(xor(new byte[]{}, new byte[]{-91, -86}), StandardCharsets.UTF_8);

    // XOR-decodes data in place with a repeating key
    private static byte[] xor(byte[] data, byte[] key) {
        // With a key of length 2, data bytes 0 to 3 are combined with key bytes 0, 1, 0, 1.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getGetCoins() {
        return getCoins;
    }

    public void setGetCoins(long getCoins) {
        this.getCoins = getCoins;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getRoundTime() {
        return roundTime;
    }

    public void setRoundTime(String roundTime) {
        this.roundTime = roundTime;
    }

    public int getGiftTabId() {
        return giftTabId;
    }

    public void setGiftTabId(int giftTabId) {
        this.giftTabId = giftTabId;
    }
}
