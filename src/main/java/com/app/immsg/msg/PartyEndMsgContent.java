/*
 * Carries a party end message whose only payload is a Profile parsed from one JSON member of the
 * body. The constructor runs parse at once. The message tag and the member name are both produced
 * by XORing a byte array with a repeating two-byte key and reading the result as UTF-8.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.Profile;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class PartyEndMsgContent extends AbsBaseMsgContent {

    /**
     * Computed once at class load and returned unchanged by getCMMessageTag for every instance.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {83, 53};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR-decode with a repeating key
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    //派对终止信息
    private Profile partyInfoRes;

    public PartyEndMsgContent(String messageBody) {
        parse(messageBody);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public Profile getPartyInfoRes() {
        return partyInfoRes;
    }

    /**
     * Public and callable again after construction. Each successful call replaces partyInfoRes
     * with the result of Profile.fromJson. An invalid JSON body throws before the setter runs,
     * which leaves the old value in place.
     */
    public void parse(String messageBody) {
        try {
            JSONObject json = new JSONObject(messageBody);
            byte[] data = {};
            byte[] key = {-105, 126};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // XOR-decode with a repeating key
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // When the member is missing, optJSONObject passes null to Profile.fromJson, so what
            // gets stored then depends on how fromJson treats null.
            setPartyInfoRes(Profile.fromJson(json.optJSONObject(new String(data, charset))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPartyInfoRes(Profile partyInfoRes) {
        this.partyInfoRes = partyInfoRes;
    }
}
