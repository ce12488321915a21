/*
 * Carries the result of casting a vote. The JSON constructor reads three nested objects, turning
 * two of them into Header values and one into a Catalog, and also reads left_gold_coin and status.
 * The no-argument constructor leaves every field at its default so a caller can fill it through
 * the setters. The tag comes from the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.crypto.XorCodec;
import app.payload.Catalog;
import app.payload.Header;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LMVoteVoteMessageContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;
    /**
     * Read with optLong, so the value is 0 when the key is absent and cannot overflow an int.
     */
    private long left_gold_coin;
    private int status;
    private Header voteHostInfoBean;
    /**
     * voteUserInfo and voteHostInfoBean share the Header type but come from different keys, and
     * both are built by Header.fromJson.
     */
    private Header voteUserInfo;
    private Catalog voteInfoBean;

    static {
        // XOR the tag bytes with the repeating key
        byte[] dataBytes = {};
        byte[] keyBytes = {98, -107};
        int dataLength = dataBytes.length;
        int keyLength = keyBytes.length;
        for (int index = 0, keyIndex = 0; index < dataLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) keyIndex = 0;
            dataBytes[index] ^= keyBytes[keyIndex];
        }
        CM_MESSAGE_TAG = new String(dataBytes, StandardCharsets.UTF_8);
    }

    /**
     * Every field starts as null or 0 until the matching setter is called.
     */
    public LMVoteVoteMessageContent() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public long getLeft_gold_coin() {
        return this.left_gold_coin;
    }

    public int getStatus() {
        return this.status;
    }

    public Header getVoteHostInfoBean() {
        return this.voteHostInfoBean;
    }

    public Catalog getVoteInfoBean() {
        return this.voteInfoBean;
    }

    public Header getVoteUserInfo() {
        return this.voteUserInfo;
    }

    public void setLeft_gold_coin(long left_gold_coin) {
        this.left_gold_coin = left_gold_coin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoteHostInfoBean(Header voteHostInfoBean) {
        this.voteHostInfoBean = voteHostInfoBean;
    }

    public void setVoteInfoBean(Catalog voteInfoBean) {
        this.voteInfoBean = voteInfoBean;
    }

    public void setVoteUserInfo(Header voteUserInfo) {
        this.voteUserInfo = voteUserInfo;
    }

    public LMVoteVoteMessageContent(String json) {
        try {
            JSONObject root = new JSONObject(json);
            XorCodec codec = CryptoTables.tableI;
            // All three nested lookups can return null for a missing key, and each result is
            // passed on unchanged to its fromJson call.
            JSONObject voteInfoJson = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{16, -43}));
            JSONObject voteUserJson = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            JSONObject voteHostJson = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            this.left_gold_coin = root.optLong(codec.decode(new byte[]{}, new byte[]{}));
            this.status = root.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // A JSONException from parsing the root is swallowed silently, leaving the fields at
            // null or 0. Other exceptions raised by the fromJson calls propagate to the caller.
            this.voteHostInfoBean = Header.fromJson(voteHostJson);
            this.voteUserInfo = Header.fromJson(voteUserJson);
            this.voteInfoBean = Catalog.fromJson(voteInfoJson);
        } catch (JSONException e) {
        }
    }
}
