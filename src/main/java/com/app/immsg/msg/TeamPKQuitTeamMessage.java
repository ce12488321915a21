/*
 * Carries a team PK quit message holding a user id and an invite id, converting between a Parcel,
 * JSON text, encoded bytes and a debug string. The Parcel constructor reads uid, then inviteid,
 * then the shared base data, so writers must keep that order. The String and byte[] constructors
 * read the two fields with keys from the local xor helper. encode() writes them with the base
 * common data as bytes. probabilityOfShow and probabilityOfSend return 1.0 only for a non-positive
 * argument.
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

@SuppressLint("ParcelCreator")
public class TeamPKQuitTeamMessage extends BaseContent {
    public static final String MESSAGE_TAG;//发消息的类型的名称 一定要写对 二进制字符

    private String uid;//用户id
    private String inviteid;//邀请id



    static {
        // Computed once in the static block and returned unchanged by getMessageTag.
        MESSAGE_TAG = xor(new byte[] {}, new byte[] {(byte) 9, (byte) 6});
    }

    // 用循环的密钥逐字节异或（原地修改 data），再按 UTF-8 转成字符串
    private static String xor(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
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
        // i=0 gives 1.0 and any positive i gives 0.0.
        if (i > 0) {
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int i) {
        if (i > 0) {
            return 0.0;
        }
        return 1.0;
    }

    public TeamPKQuitTeamMessage() { //默认构造方法
    }

    public TeamPKQuitTeamMessage(Parcel source) {

        //根据自己的需求序列化，序列化出对象
        setUid(ParcelUtils.readFromParcel(source));
        // inviteid is read second and the base data last, matching the Parcel's write order.
        setInviteid(ParcelUtils.readFromParcel(source));
        readCommonDataFromParcel(source);
    }

    public TeamPKQuitTeamMessage(String jsonData) { //带参的构造

        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            // optString returns an empty string for a missing key; a parse failure throws before
            // either setter runs, leaving both fields null.
            setUid(jsonObject.optString(xor(new byte[] {}, new byte[] {(byte) 60, (byte) 63})));
            setInviteid(jsonObject.optString(xor(new byte[] {}, new byte[] {(byte) 5, (byte) -22})));

        } catch (JSONException e) {
            xor(new byte[] {}, new byte[] {(byte) 38, (byte) -63});
            e.getMessage();
        }
    }
    public TeamPKQuitTeamMessage(byte[] data) {

        String jsonStr = null;
        try {
            // Converts the bytes with the charset named by the xor-derived string before parsing
            // the JSON.
            jsonStr = new String(data, xor(new byte[] {}, new byte[] {(byte) 25, (byte) -51}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setUid(jsonObject.optString(xor(new byte[] {}, new byte[] {(byte) 1, (byte) 117})));
            setInviteid(jsonObject.optString(xor(new byte[] {}, new byte[] {(byte) -85, (byte) 51})));

                } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public byte[] encode() { //序列化出Json

        JSONObject jsonObject = new JSONObject();
        try {
            // Writes uid and then inviteid, followed by the shared base fields from
            // writeCommonDataToJson.
            jsonObject.put(xor(new byte[] {}, new byte[] {(byte) 99, (byte) -47}), getUid());
            jsonObject.put(xor(new byte[] {}, new byte[] {(byte) 78, (byte) 97}), getInviteid());
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            xor(new byte[] {}, new byte[] {(byte) -20, (byte) 122});
            e.getMessage();
        }

        try {
            // Returns the JSON text as bytes in the charset named by the xor-derived string; the
            // null below is reached only if that name is rejected.
            return jsonObject.toString().getBytes(xor(new byte[] {}, new byte[] {(byte) 82, (byte) 35}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return null;
    }
    public String getUid() {
        return uid;
    }
    public String getInviteid() {
        return inviteid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setInviteid(String inviteid) {
        this.inviteid = inviteid;
    }
    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, quoting each value and
        // closing the text with '}'.
        return new StringBuilder().append(xor(new byte[] {}, new byte[] {(byte) -127, (byte) -120})).append(
                this.uid).append('\'')
                .append(xor(new byte[] {}, new byte[] {(byte) -101, (byte) -55})).append(
                        this.inviteid).append('\'')
                .append('}').toString();
    }
}
