/*
 * Carries two ints, status and expire, plus the common BaseContent data. An instance comes from a
 * Parcel, from JSON bytes, or from the no-argument constructor and setters. encode writes status,
 * expire and the common data back out as JSON bytes. The tag and the JSON key names are built by a
 * repeating-key XOR loop. The charset name for decoding comes from CryptoTables.decoder.decode.
 * Both probability methods return 1 for any buffer size.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import app.crypto.Strings;
import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链消息
 */
public class TelneVelMsgContent extends BaseContent {
    static {
        byte[] bytes = {};
        byte[] bArr = {-124, -107};
        int length = bytes.length;
        int length2 = bArr.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ bArr[i2]);
            i++;
            i2++;
        }
        // MESSAGE_TAG is assigned here, before its declaration below; Java allows this plain
        // assignment, and it runs once at class initialization.
        MESSAGE_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public static final String MESSAGE_TAG;

    private int status;
    private int expire;

    public TelneVelMsgContent(Parcel in) {

        // Order matters here: status, then expire, then the common data. The parcel must have been
        // written in the same sequence.
        status = in.readInt();
        expire = in.readInt();
        readCommonDataFromParcel(in);

    }

    public TelneVelMsgContent(){}

    public TelneVelMsgContent(byte[] data) {

        String jsonStr = null;

        try {
            Strings decoder = CryptoTables.decoder;
            // If the charset name is unsupported, the exception is caught and jsonStr stays null
            // for the parse below.
            jsonStr = new String(data, decoder.decode(new byte[]{}, new byte[]{-104, 15}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] statusBytes = {};
            byte[] statusKey = {-90, 91};
            // k wraps to 0 once it reaches the key length, so byte i is XORed with statusKey[i %
            // 2]. The same loop shape repeats for every key name below.
            for (int i = 0, k = 0; i < statusBytes.length; i++, k++) {
                if (k >= statusKey.length) {
                    k = 0;
                }
                statusBytes[i] ^= statusKey[k];
            }
            // optInt returns 0 when the key is missing or its value cannot be read as a number, so
            // status and expire default to 0 rather than failing.
            status = jsonObject.optInt(new String(statusBytes, StandardCharsets.UTF_8));
            byte[] expireBytes = {};
            byte[] expireKey = {40, -105};
            for (int i = 0, k = 0; i < expireBytes.length; i++, k++) {
                if (k >= expireKey.length) {
                    k = 0;
                }
                expireBytes[i] ^= expireKey[k];
            }
            expire = jsonObject.optInt(new String(expireBytes, StandardCharsets.UTF_8));
            // A JSONException anywhere in this block is caught. Fields read before the failure
            // keep their new values, and later ones keep their defaults.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {-55, -107};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }

    @Override
    public byte[] encode() {

        // Created before the try, so the byte conversion below still runs after a JSONException
        // and uses whatever keys were already put.
        JSONObject eventObj = new JSONObject();
        try {
            byte[] statusBytes = {};
            byte[] statusKey = {-11, 5};
            for (int i = 0, k = 0; i < statusBytes.length; i++, k++) {
                if (k >= statusKey.length) {
                    k = 0;
                }
                statusBytes[i] ^= statusKey[k];
            }
            eventObj.put(new String(statusBytes, StandardCharsets.UTF_8), status);
            byte[] expireBytes = {};
            byte[] expireKey = {7, 126};
            for (int i = 0, k = 0; i < expireBytes.length; i++, k++) {
                if (k >= expireKey.length) {
                    k = 0;
                }
                expireBytes[i] ^= expireKey[k];
            }
            eventObj.put(new String(expireBytes, StandardCharsets.UTF_8), expire);
            writeCommonDataToJson(eventObj);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {115, 63};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {111, -50};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // If the charset name is unsupported, the exception is caught and execution falls
            // through to return null.
            return eventObj.toString().getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getStatus() {

        return status;
    }

    public void setStatus(int status) {

        this.status = status;
    }

    public int getExpire() {

        return expire;
    }

    public void setExpire(int expire) {

        this.expire = expire;
    }

    @Override
    public double probabilityOfSend(int buffSize) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int buffSize) {
        return 1;
    }
}
