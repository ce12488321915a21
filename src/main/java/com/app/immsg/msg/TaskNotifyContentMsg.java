/*
 * Task notification message carrying a string pid and an int msgType as JSON bytes. encode
 * rebuilds two JSON keys with separate byte XOR loops, puts both fields under them, and converts
 * the text to bytes in a charset whose name is rebuilt the same way. The byte[] constructor
 * decodes the bytes with a charset name from CryptoTables.tableI and reads the two fields back.
 * The Parcel constructor reads pid and then msgType. probabilityOfShow and probabilityOfSend both
 * return 1 for any argument.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 任务通知
 */
public class TaskNotifyContentMsg extends BaseContent {
    private String pid;

    private int msgType;

    public static final String MESSAGE_TAG;

    static {
        // 异或还原消息标识
        byte[] tagBytes = {};
        byte[] tagKey = {78, -49};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Leaves pid null and msgType 0 until a data or Parcel constructor sets them.
     */
    public TaskNotifyContentMsg() {
    }

    /**
     * 获取id
     *
     * @return id
     */
    public String getPid() {
        return pid;
    }

    public int getMsgType() {
        return msgType;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            byte[] pidKeyBytes = {};
            byte[] pidKeyMask = {127, -98};
            // Cycling XOR: byte i is XORed with pidKeyMask[k], and k returns to 0 once it reaches
            // the mask length of two.
            for (int i = 0, k = 0; i < pidKeyBytes.length; i++, k++) {
                if (k >= pidKeyMask.length) {
                    k = 0;
                }
                pidKeyBytes[i] ^= pidKeyMask[k];
            }
            // With org.json, putting a null value removes the key, so a null pid leaves the pid
            // entry out of the encoded JSON.
            jsonObject.put(new String(pidKeyBytes, StandardCharsets.UTF_8), pid);
            byte[] typeKeyBytes = {};
            byte[] typeKeyMask = {39, 77};
            for (int i = 0, k = 0; i < typeKeyBytes.length; i++, k++) {
                if (k >= typeKeyMask.length) {
                    k = 0;
                }
                typeKeyBytes[i] ^= typeKeyMask[k];
            }
            // If the pid put throws, this line is skipped and the JSON carries no msgType either.
            jsonObject.put(new String(typeKeyBytes, StandardCharsets.UTF_8), msgType);
        } catch (JSONException e) {
            byte[] unusedBytes = {};
            byte[] unusedMask = {-51, -94};
            for (int i = 0, k = 0; i < unusedBytes.length; i++, k++) {
                if (k >= unusedMask.length) {
                    k = 0;
                }
                unusedBytes[i] ^= unusedMask[k];
            }
            new String(unusedBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // Runs even after a failed put, serializing whatever entries the object holds at that
        // point.
        try {
            byte[] charsetBytes = {};
            byte[] charsetMask = {16, -62};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetMask.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetMask[k];
            }
            // An unsupported rebuilt charset name makes encode print the exception and return
            // null.
            return jsonObject.toString().getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    @Override
    public double probabilityOfShow(int removeMsgType) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int removeMsgType) {
        return 1;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public TaskNotifyContentMsg(byte[] data) {
        String jsonStr = null;
        try {
            // If this charset name is unsupported, jsonStr stays null when it reaches the
            // JSONObject parse.
            jsonStr = new String(data, CryptoTables.tableI.decode(new byte[]{}, new byte[]{77, -35}));
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] pidKeyBytes = {};
            byte[] pidKeyMask = {108, -11};
            for (int i = 0, k = 0; i < pidKeyBytes.length; i++, k++) {
                if (k >= pidKeyMask.length) {
                    k = 0;
                }
                pidKeyBytes[i] ^= pidKeyMask[k];
            }
            // optString yields an empty string when the pid key is absent, so a successful parse
            // sets pid to a non-null value.
            pid = jsonObject.optString(new String(pidKeyBytes, StandardCharsets.UTF_8));
            byte[] typeKeyBytes = {};
            byte[] typeKeyMask = {95, 126};
            for (int i = 0, k = 0; i < typeKeyBytes.length; i++, k++) {
                if (k >= typeKeyMask.length) {
                    k = 0;
                }
                typeKeyBytes[i] ^= typeKeyMask[k];
            }
            // optInt gives 0 when the type key is missing or not numeric, and this line is skipped
            // if the pid lookup threw.
            msgType = jsonObject.optInt(new String(typeKeyBytes, StandardCharsets.UTF_8));
        } catch (JSONException e1) {
            byte[] unusedBytes = {};
            byte[] unusedMask = {8, -65};
            for (int i = 0, k = 0; i < unusedBytes.length; i++, k++) {
                if (k >= unusedMask.length) {
                    k = 0;
                }
                unusedBytes[i] ^= unusedMask[k];
            }
            new String(unusedBytes, StandardCharsets.UTF_8);
            e1.getMessage();
        }
    }

    public TaskNotifyContentMsg(Parcel in) {
        // Reads pid as a string and then msgType as an int; the parcel must hold them in that
        // order.
        pid = in.readString();
        msgType = in.readInt();
    }

}
