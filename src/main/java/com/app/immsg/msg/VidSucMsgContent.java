/*
 * Carries a feed id, vid, cover url, play url and type as a message body. encode puts the five
 * strings and the base class's shared data into a JSONObject and converts its text to bytes. The
 * byte[] constructor decodes the bytes, parses them and reads the same keys back. The Parcel
 * constructor reads the five strings directly with in.readString, followed by the common data.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class VidSucMsgContent extends BaseContent {
    public static final String MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);

    /**
     * These fields are public and default to "", so a default-built instance encodes every key
     * with an empty value instead of leaving keys out.
     */
    public String feedId = "";
    public String vid = "";
    public String coverUrl = "";
    public String playUrl = "";
    public String type = "";


    public VidSucMsgContent(Parcel in) {
        // Reads feedId, vid, coverUrl, playUrl and type, in that order, before the common data;
        // the writer must use the same order.
        feedId = in.readString();
        vid = in.readString();
        coverUrl = in.readString();
        playUrl = in.readString();
        type = in.readString();
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{72, -58}), feedId);
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}), vid);
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}), coverUrl);
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}), playUrl);
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}), type);

            writeCommonDataToJson(json);
        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            String entryName = new String(new byte[]{}, StandardCharsets.UTF_8);
            // The charset name is built from bytes; an unsupported name prints the stack trace and
            // falls through to return null.
            return json.toString().getBytes(entryName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public VidSucMsgContent() {
    }

    public VidSucMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            String key = new String(new byte[]{}, StandardCharsets.UTF_8);
            jsonStr = new String(data, key);
        } catch (UnsupportedEncodingException e) {
            // On an unsupported charset the stack trace is printed and jsonStr keeps its null
            // value.
            e.printStackTrace();
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            // optString returns "" for a missing key, matching the field defaults, so an absent
            // key leaves its field empty.
            feedId = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{-76, 50}));
            vid = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}));
            coverUrl = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}));
            playUrl = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}));
            type = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}));

            readCommonDataFromJson(json);

        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }

    @Override
    public double probabilityOfShow(int interval) {
        // Returns 1 for any interval, where the other two message types return 0.
        return 1;
    }

    @Override
    public double probabilityOfSend(int interval) {
        return 1;
    }
}
