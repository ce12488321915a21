/*
 * Carries a bonus-update message: two ids, a long timestamp, two int values, and BaseContent's
 * common data. encode writes these to JSON under keys from CryptoTables.tableI and turns the text
 * into bytes. The byte[] constructor parses that back, and the Parcel constructor reads the same
 * five fields in its own order. MESSAGE_TAG is XOR-decoded once in a static block, and both
 * probability methods return 1 for every sdkVer.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送抢红包更新
 */
public class BonusUpdateMsgContent extends BaseContent {

    /*message tag*/
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] tag = {};
        // k wraps to 0 at key.length, so byte i is XORed with key[i % 2], and the result is read
        // as UTF-8.
        byte[] key = {(byte) 93, (byte) 15};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            tag[i] ^= key[k];
        }
        MESSAGE_TAG = new String(tag, StandardCharsets.UTF_8);
    }

    public String vid;
    public String uid;
    /**
     * nowtime is put as a long and read back with optLong, so values beyond the int range survive
     * the JSON round trip.
     */
    public long nowtime;
    public int grab_condition;
    public int notice_done_at;


    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) 63, (byte) -55}), vid);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), uid);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), nowtime);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), grab_condition);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), notice_done_at);

            // Common data goes into the same object after the five message fields.
            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the decoded text and the error message are computed but not used
            byte[] text = {};
            byte[] key = {(byte) -6, (byte) -34};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            byte[] charsetName = {};
            byte[] key = {(byte) -20, (byte) 17};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetName[i] ^= key[k];
            }
            // An unknown decoded charset name makes getBytes throw; the trace is printed and
            // encode returns null.
            return jsonObj.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BonusUpdateMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            // Here the charset name comes from CryptoTables.tableI rather than an inline XOR loop.
            // If the name is unknown, jsonStr stays null.
            jsonStr = new String(data, CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) -10, (byte) -15}));
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // A JSONException here, such as on text that is not a JSON object, is caught without
            // printing anything, so the fields keep their defaults of null and zero.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Missing keys yield an empty string, or 0 for numbers, instead of throwing.
            vid = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) -78, (byte) 97}));
            uid = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            nowtime = jsonObj.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            grab_condition = jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            notice_done_at = jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));


            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // the decoded text and the error message are computed but not used
            byte[] text = {};
            byte[] key = {(byte) -74, (byte) -71};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public BonusUpdateMsgContent() {
        super();
    }

    /**
     * Parcel order is vid, uid, grab_condition, nowtime, notice_done_at, then common data. This
     * differs from the JSON key order, and the writer must follow this sequence exactly.
     */
    public BonusUpdateMsgContent(Parcel in) {
        this.vid = in.readString();
        this.uid = in.readString();
        this.grab_condition = in.readInt();
        this.nowtime = in.readLong();
        this.notice_done_at = in.readInt();
        this.readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int sdkVer) {
        // Unlike the task message, the result does not depend on sdkVer.
        return 1;
    }

    @Override
    public double probabilityOfShow(int sdkVer) {
        return 1;
    }
}
