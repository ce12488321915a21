/*
 * Holds a single URL as message content, and the base class handles the shared data. An instance
 * can be built from raw bytes holding JSON, from a URL string, or from a Parcel. encode turns the
 * URL and the common data back into JSON bytes.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class H5NoticeMsgContent extends BaseContent {
    /**
     * Returned by getMessageTag; built once at class load by decodeXor.
     */
    public static final String MESSAGE_TAG = decodeXor(new byte[] { }, new byte[] { -114,90 });
    private String url = "";
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * If the charset lookup fails, jsonStr stays null and the parse below still runs. A
     * JSONException from malformed text is caught and leaves url empty.
     */
    public H5NoticeMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, decodeXor(new byte[] { }, new byte[] { 55,4 }));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString gives an empty string for a missing key, so url does not become null here.
            setUrl(jsonObject.optString(decodeXor(new byte[] { }, new byte[] { -61,-29 })));
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            // the log tag and message are computed but not logged
            decodeXor(new byte[] { }, new byte[] { -56,-68 });
            e.getMessage();
        }
    }

    /**
     * Sets only url; no JSON or parcel is read, so the common data is not filled in here.
     */
    public H5NoticeMsgContent(String url) {
        super();
        this.url = url;
    }

    /**
     * Reads url first and then the common data, so the parcel must have been written in that same
     * order.
     */
    public H5NoticeMsgContent(Parcel in) {
        setUrl(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put(decodeXor(new byte[] { }, new byte[] { 77,-34 }), url);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the log tag and message are computed but not logged
            decodeXor(new byte[] { }, new byte[] { -87,-88 });
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes(decodeXor(new byte[] { }, new byte[] { 39,-90 }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int stateType) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int stateType) {
        return 1.0d;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
