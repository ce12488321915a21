/*
 * Carries a team PK re-invite message with an int action and three strings (ruid, suid, sname),
 * converting between a Parcel, JSON text and the encoded byte form. The Parcel constructor reads
 * action, ruid, suid, sname in that order and then the shared base data, so whatever writes the
 * Parcel must follow the same order. The String and byte[] constructors read the same four fields
 * with optInt/optString, using keys from CryptoTables.codec.decode. encode() writes those fields
 * plus the base common data back out as JSON bytes.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class TeamPKInviteAgainMessage extends BaseContent {
    public static final String MESSAGE_TAG;//发消息的类型的名称 一定要写对 二进制字符
    public    int action;
    public    String    ruid;
    public    String    suid;
    public    String    sname;

    static {
        // Computed once at class load, so every getMessageTag() call returns the same String
        // instance.
        MESSAGE_TAG = xor(new byte[] {}, new byte[] {(byte) 116, (byte) -29});
    }

    // 用循环的密钥逐字节异或（原地修改 data），再按 UTF-8 转成字符串
    private static String xor(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        // k wraps to 0 whenever it reaches keyLength, so a 2-byte key over 5 data bytes uses key
        // indexes 0,1,0,1,0; a non-empty data array therefore needs a non-empty key.
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfShow(int i) {
        // Only i of 0 or below yields 1.0; for example, i=0 gives 1.0 and i=1 gives 0.0.
        if (i > 0) {
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int i) {
        // Same rule as probabilityOfShow: full probability only while i is not positive.
        if (i > 0) {
            return 0.0;
        }
        return 1.0;
    }

    public TeamPKInviteAgainMessage() { //默认构造方法
    }

    public TeamPKInviteAgainMessage(Parcel source) {

        //根据自己的需求序列化，序列化出对象
        setAction(ParcelUtils.readIntFromParcel(source));
        setRuid(ParcelUtils.readFromParcel(source));
        setSuid(ParcelUtils.readFromParcel(source));
        setSname(ParcelUtils.readFromParcel(source));
        // The base fields come after the four own fields, matching the order the Parcel must have
        // been written in.
        readCommonDataFromParcel(source);
    }

    public TeamPKInviteAgainMessage(String jsonData) { //带参的构造

        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            // optInt gives 0 when the key is absent or its value cannot be read as an int, so a
            // missing action reads as 0 rather than failing.
            setAction(jsonObject.optInt(CryptoTables.codec.decode(new byte[] {}, new byte[] {(byte) 47, (byte) -15})));
            setRuid(jsonObject.optString(CryptoTables.codec.decode(new byte[] {}, new byte[] {})));
            setSuid(jsonObject.optString(CryptoTables.codec.decode(new byte[] {}, new byte[] {})));
            setSname(jsonObject.optString(CryptoTables.codec.decode(new byte[] {}, new byte[] {})));
        } catch (JSONException e) {
            xor(new byte[] {}, new byte[] {(byte) 106, (byte) 74});
            e.getMessage();
        }
    }

    public TeamPKInviteAgainMessage(byte[] data) {

        String jsonStr = null;
        try {
            // The bytes are turned into text with the charset named by the xor-derived string, and
            // then parsed like the String constructor.
            jsonStr = new String(data, xor(new byte[] {}, new byte[] {(byte) 10, (byte) -106}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setAction(jsonObject.optInt(CryptoTables.codec.decode(new byte[] {}, new byte[] {(byte) 8, (byte) -58})));
            setRuid(jsonObject.optString(CryptoTables.codec.decode(new byte[] {}, new byte[] {})));
            setSuid(jsonObject.optString(CryptoTables.codec.decode(new byte[] {}, new byte[] {})));
            setSname(jsonObject.optString(CryptoTables.codec.decode(new byte[] {}, new byte[] {})));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() { //序列化出Json

        JSONObject jsonObject = new JSONObject();
        try {
            // Field keys are written in the same order the constructors read them, and the base
            // data is appended after them.
            jsonObject.put(CryptoTables.codec.decode(new byte[] {}, new byte[] {(byte) 81, (byte) -11}), getAction());
            jsonObject.put(CryptoTables.codec.decode(new byte[] {}, new byte[] {}), getRuid());
            jsonObject.put(CryptoTables.codec.decode(new byte[] {}, new byte[] {}), getSuid());
            jsonObject.put(CryptoTables.codec.decode(new byte[] {}, new byte[] {}), getSname());
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            xor(new byte[] {}, new byte[] {(byte) 58, (byte) 80});
            e.getMessage();
        }

        try {
            // The JSON text becomes bytes in the charset named by the xor-derived string; null is
            // returned only when that charset name is rejected.
            return jsonObject.toString().getBytes(xor(new byte[] {}, new byte[] {(byte) 55, (byte) -60}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    public int getAction() {
        return action;
    }


    public String getRuid() {
        return ruid;
    }

    public String getSuid() {
        return suid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
