/*
 * Reads a vote panel message in its constructor: two nested objects are handed to Header.fromJson
 * and Catalog.fromJson, and status is read as an int. The getters expose the results, and setters
 * exist for status and voteInfoBean only.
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
public class LMVotePanelMessageContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;
    private int status;
    private Header voteHostInfoBean;
    private Catalog voteInfoBean;

    static {
        // XOR the tag bytes with the repeating key
        byte[] dataBytes = {};
        byte[] keyBytes = {-49, 22};
        int dataLength = dataBytes.length;
        int keyLength = keyBytes.length;
        for (int index = 0, keyIndex = 0; index < dataLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) keyIndex = 0;
            dataBytes[index] ^= keyBytes[keyIndex];
        }
        CM_MESSAGE_TAG = new String(dataBytes, StandardCharsets.UTF_8);
    }

    public LMVotePanelMessageContent(String json) {
        try {
            JSONObject root = new JSONObject(json);
            XorCodec codec = CryptoTables.tableI;
            // optJSONObject returns null for a missing key or a non-object value, so the fromJson
            // calls below may receive null.
            JSONObject voteInfoJson = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{3, 33}));
            JSONObject voteHostJson = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // optInt gives 0 when status is absent or not numeric.
            this.status = root.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // Only JSONException is caught here. Any other exception thrown by the fromJson calls
            // reaches the caller of the constructor.
            this.voteHostInfoBean = Header.fromJson(voteHostJson);
            this.voteInfoBean = Catalog.fromJson(voteInfoJson);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getStatus() {
        return status;
    }

    public Header getVoteHostInfoBean() {
        return voteHostInfoBean;
    }

    public Catalog getVoteInfoBean() {
        return voteInfoBean;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoteInfoBean(Catalog voteInfoBean) {
        this.voteInfoBean = voteInfoBean;
    }
}
