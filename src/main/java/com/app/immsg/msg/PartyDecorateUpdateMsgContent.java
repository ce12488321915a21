/*
 * Holds the payload of a party decoration update message. The constructor parses a JSON body into
 * a user id, a background resource group, a background-music link set, a renew type and a time,
 * and getters and setters expose these values. The tag returned by getCMMessageTag is built once
 * in the static initializer: a byte array is XORed with a repeating two-byte key and the result is
 * read as UTF-8. isUpdateBg builds its comparison string the same way on each call and matches it
 * against the parsed renew type.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.LinkSet;
import app.payload.PanelGroup;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class PartyDecorateUpdateMsgContent extends AbsBaseMsgContent {

    /**
     * Assigned exactly once in the static block below, so the value is fixed for the life of the
     * class and shared by every instance.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {86, -96};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR-decode with a repeating key
        while (index < dataLength) {
            // Wraps the key index back to the start so a key shorter than the data is reused in
            // order; for example, with a two-byte key, data bytes 0, 1 and 2 use key bytes 0, 1
            // and 0.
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

    private String uid;

    //派对房间背景资源信息
    private PanelGroup partyBgRes;

    private LinkSet partyBgmRes;

    private String renewType;

    private String time;


    public PartyDecorateUpdateMsgContent(String messageBody) {
        parse(messageBody);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public PanelGroup getPartyBgRes() {
        return partyBgRes;
    }

    public LinkSet getPartyBgmRes() {
        return partyBgmRes;
    }

    public String getRenewType() {
        return renewType;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns true only when renewType equals the string decoded from the single byte below.
     * Because equals is called on the decoded string, a null renewType gives false instead of
     * throwing.
     */
    public boolean isUpdateBg() {
        byte[] data = {14};
        byte[] key = {63, -115};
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
        return new String(data, charset).equals(renewType);
    }

    public void parse(String messageBody) {
        try {
            // If the body is not a JSON object, this constructor throws and control goes to the
            // catch, so none of the fields below are touched.
            JSONObject json = new JSONObject(messageBody);
            this.uid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-61, -52}));
            JSONObject bgJson = json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // optJSONObject returns null when the member is absent or is not an object, so the
            // resource is parsed only when present; otherwise the field keeps its earlier value.
            if (null != bgJson) {
                this.partyBgRes = PanelGroup.fromJson(bgJson);
            }
            JSONObject bgmJson = json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            if (null != bgmJson) {
                this.partyBgmRes = LinkSet.fromJson(bgmJson);
            }
            // optString gives an empty string rather than null for a missing member, so renewType
            // and time are non-null once parse gets past these lines.
            this.renewType = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.time = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPartyBgRes(PanelGroup partyBgRes) {
        this.partyBgRes = partyBgRes;
    }

    public void setPartyBgmRes(LinkSet partyBgmRes) {
        this.partyBgmRes = partyBgmRes;
    }

    public void setRenewType(String renewType) {
        this.renewType = renewType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
