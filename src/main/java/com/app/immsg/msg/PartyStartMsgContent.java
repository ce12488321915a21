/*
 * Models a party start message that bundles the party profile, the background and music resources,
 * the current, next and finished task banners, and an introduction page URL. The constructor calls
 * parse, which reads each part from a named JSON member and routes every value through its setter.
 * The member names come from CryptoTables.tableI.decode. The static block builds the message tag
 * once by XORing bytes with a repeating key.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.Banner;
import app.payload.PayloadBundle;
import app.payload.Profile;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class PartyStartMsgContent extends AbsBaseMsgContent {

    /**
     * Set once at class load; getCMMessageTag returns this same string for every instance.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {116, 104};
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

    //派对开始信息
    private Profile partyInfoRes;

    private PayloadBundle partyBgAndBgmRes;

    private Banner partyNowTaskRes;

    private Banner nextTaskInfo;

    private Banner doneTaskInfo;

    private String partyIntroduceH5Url;


    public PartyStartMsgContent(String messageBody) {
        parse(messageBody);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public Banner getDoneTaskInfo() {
        return doneTaskInfo;
    }

    public Banner getNextTaskInfo() {
        return nextTaskInfo;
    }

    public PayloadBundle getPartyBgAndBgmRes() {
        return partyBgAndBgmRes;
    }

    public Profile getPartyInfoRes() {
        return partyInfoRes;
    }

    public String getPartyIntroduceH5Url() {
        return partyIntroduceH5Url;
    }

    public Banner getPartyNowTaskRes() {
        return partyNowTaskRes;
    }

    /**
     * The lines run in order inside one try block. An exception from any fromJson or decode call
     * skips every later assignment, while the earlier ones stay set. For example, a failure on the
     * current task banner line leaves the profile and resource bundle filled but the banners and
     * URL unchanged.
     */
    public void parse(String messageBody) {
        try {
            JSONObject json = new JSONObject(messageBody);
            // Unlike in the decoration update message, the result is stored without a null check,
            // so a missing member hands null straight to Profile.fromJson.
            setPartyInfoRes(Profile.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{29, -122}))));
            setPartyBgAndBgmRes(PayloadBundle.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))));
            setPartyNowTaskRes(Banner.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))));
            setNextTaskInfo(Banner.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))));
            setDoneTaskInfo(Banner.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))));
            // optString returns an empty string for a missing member, so the URL field is non-null
            // once parse reaches this line.
            setPartyIntroduceH5Url(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three banner setters share this parameter name, but each one writes only its own field.
     */
    public void setDoneTaskInfo(Banner neededTaskInfoRes) {
        this.doneTaskInfo = neededTaskInfoRes;
    }

    public void setNextTaskInfo(Banner neededTaskInfoRes) {
        this.nextTaskInfo = neededTaskInfoRes;
    }

    public void setPartyBgAndBgmRes(PayloadBundle partyBgAndBgmRes) {
        this.partyBgAndBgmRes = partyBgAndBgmRes;
    }

    public void setPartyInfoRes(Profile profile) {
        this.partyInfoRes = profile;
    }

    public void setPartyIntroduceH5Url(String partyIntroduceH5Url) {
        this.partyIntroduceH5Url = partyIntroduceH5Url;
    }

    public void setPartyNowTaskRes(Banner neededTaskInfoRes) {
        this.partyNowTaskRes = neededTaskInfoRes;
    }

}
