/*
 * Task list update message holding one int, re_pull, which travels as JSON bytes. encode puts
 * re_pull into a JSONObject under a key rebuilt by a byte XOR loop, then returns the text's bytes
 * in a charset whose name is rebuilt the same way. The byte[] constructor reverses this: it
 * decodes with a charset name from CryptoTables.tableI and reads re_pull back with optInt. The
 * Parcel constructor reads re_pull as a single int, and probabilityOfShow and probabilityOfSend
 * both return 1.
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
 * 任务列表更新
 */
public class TaskListUpdateMsg extends BaseContent {
    private int re_pull;

    public static final String MESSAGE_TAG;

    static {
        // 异或还原消息标识
        byte[] tagBytes = {};
        byte[] tagKey = {-72, -70};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Leaves re_pull at 0 until a data or Parcel constructor sets it.
     */
    public TaskListUpdateMsg() {
    }

    public int getRe_pull() {
        return re_pull;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            byte[] keyBytes = {};
            byte[] keyMask = {-26, 127};
            // Each key byte is XORed with keyMask[k], and k wraps to 0 at the mask length, so
            // bytes 0, 2, 4 use the first mask byte and bytes 1, 3, 5 use the second.
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            jsonObject.put(new String(keyBytes, StandardCharsets.UTF_8), re_pull);
        } catch (JSONException e) {
            byte[] unusedBytes = {};
            byte[] unusedMask = {-119, -1};
            for (int i = 0, k = 0; i < unusedBytes.length; i++, k++) {
                if (k >= unusedMask.length) {
                    k = 0;
                }
                unusedBytes[i] ^= unusedMask[k];
            }
            new String(unusedBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // Runs even when the put above failed, in which case the JSON text is serialized without
        // the re_pull entry.
        try {
            byte[] charsetBytes = {};
            byte[] charsetMask = {6, 50};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetMask.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetMask[k];
            }
            // If the rebuilt charset name is not supported, the exception is printed and encode
            // returns null.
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

    public TaskListUpdateMsg(byte[] data) {
        String jsonStr = null;
        try {
            // If the charset name is not supported, the exception is printed and jsonStr stays
            // null for the parse below.
            jsonStr = new String(data, CryptoTables.tableI.decode(new byte[]{}, new byte[]{-65, 111}));
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] keyBytes = {};
            byte[] keyMask = {-55, 83};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // optInt gives 0 when the key is missing or its value cannot be read as a number.
            re_pull = jsonObject.optInt(new String(keyBytes, StandardCharsets.UTF_8));
        } catch (JSONException e1) {
            byte[] unusedBytes = {};
            byte[] unusedMask = {1, 59};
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

    public TaskListUpdateMsg(Parcel in) {
        // Reads exactly one int, so the parcel must hold re_pull alone at this position.
        re_pull = in.readInt();
    }

}
