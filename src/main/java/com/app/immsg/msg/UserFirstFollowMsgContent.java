/*
 * Carries a follow notice's name, url and uid as a message body. encode puts the fields and the
 * base class's shared data into a JSONObject, then turns its text into bytes. The byte[]
 * constructor reverses those steps: it decodes the bytes to text, parses it and reads the same
 * keys back. The Parcel constructor rebuilds an instance from a parcel instead.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class UserFirstFollowMsgContent extends BaseContent {
    public static final String MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);

    /**
     * These fields start as null, and JSONObject.put with a null value stores no key, so an unset
     * field is left out of the encoded JSON.
     */
    private String name;
    private String url;
    private String uid;

    public UserFirstFollowMsgContent() {
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // The key names come from CryptoTables.tableI.decode, and the byte[] constructor must
            // look up the same names for a field to come back after decoding.
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{118, 8}), name);
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}), url);
            json.put(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}), uid);

            // The shared base-class data is added only after all three puts succeed; a
            // JSONException skips it, and encoding goes on with whatever keys were put before it.
            writeCommonDataToJson(json);

        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            byte[] random = new byte[]{};
            String xorKey = new String(random, StandardCharsets.UTF_8);
            // The charset name is built from bytes; if the platform rejects it, the stack trace is
            // printed and encode returns null.
            return json.toString().getBytes(xorKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // A null field shows as the text "null", because StringBuilder appends that for a null
        // String.
        return new StringBuilder()
                .append(new String(new byte[]{}, StandardCharsets.UTF_8))
                .append(name)
                .append('\'')
                .append(new String(new byte[]{}, StandardCharsets.UTF_8))
                .append(url)
                .append('\'')
                .append("}")
                .toString();
    }

    /**
     * 读取数据
     */
    public UserFirstFollowMsgContent(Parcel in) {
        // Reads name, url, uid and then the common data in this fixed order; the parcel must have
        // been written in the same order.
        name = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public UserFirstFollowMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] random = new byte[]{};
            String xorKey = new String(random, StandardCharsets.UTF_8);
            jsonStr = new String(data, xorKey);
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            // optString gives an empty string for a missing key, so a body with no name leaves
            // name as "" rather than null.
            name = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{-46, -53}));
            url = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}));
            uid = json.optString(CryptoTables.tableI.decode( new byte[]{}, new byte[]{}));
            readCommonDataFromJson(json);

        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfShow(int interval) {
        // Returns 0 for every interval; the argument is not used.
        return 0;
    }

    @Override
    public double probabilityOfSend(int interval) {
        return 0;
    }
}
