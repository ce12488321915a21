/*
 * Carries a type string and a long time as a message body, with the base class's shared data
 * alongside. encode writes both fields and the common data into a JSONObject and turns its text
 * into bytes. The byte[] constructor decodes those bytes back into text, parses it and reads the
 * same two keys. The Parcel constructor reads type, then time, then the common data.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRefreshSwitchMsgContent extends BaseContent {
    public static final String MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);

    private String type;
    /**
     * Stored as a long and put into JSON as a number, so it is read back with optLong rather than
     * optString.
     */
    private long time;

    public UserRefreshSwitchMsgContent() {
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put(new String(new byte[]{}, StandardCharsets.UTF_8), type);
            // A JSONException here is swallowed, so the base-class data is written only when both
            // puts succeed.
            json.put(new String(new byte[]{}, StandardCharsets.UTF_8), time);

            writeCommonDataToJson(json);

        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            byte[] random = new byte[]{};
            String xorKey = new String(random, StandardCharsets.UTF_8);
            return json.toString().getBytes(xorKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line runs only when the charset named in the try is not supported, so callers of
        // encode can get null.
        return null;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(new String(new byte[]{}, StandardCharsets.UTF_8))
                .append(type)
                .append('\'')
                .append(new String(new byte[]{}, StandardCharsets.UTF_8))
                .append(time)
                .append('}')
                .toString();
    }

    /**
     * 读取数据
     */
    public UserRefreshSwitchMsgContent(Parcel in) {
        type = ParcelUtils.readFromParcel(in);
        // time uses the long reader to match its type, and it must sit between type and the common
        // data in the parcel.
        time = ParcelUtils.readLongFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public UserRefreshSwitchMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] random = new byte[]{};
            String xorKey = new String(random, StandardCharsets.UTF_8);
            jsonStr = new String(data, xorKey);
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            type = json.optString(new String(new byte[]{}, StandardCharsets.UTF_8));
            // optLong gives 0 when the key is missing or its value is not numeric, so a body
            // without the time key leaves time at 0.
            time = json.optLong(new String(new byte[]{}, StandardCharsets.UTF_8));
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
        // Constant 0 whatever the interval.
        return 0;
    }

    @Override
    public double probabilityOfSend(int interval) {
        return 0;
    }
}
