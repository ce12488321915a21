/*
 * Defines a message type that carries a user id and an integer enable flag. It can be built empty,
 * read from a Parcel, decoded from UTF-style bytes, or read from a JSON string. Going out, encode
 * writes both fields plus the base class's common data into one JSON object and turns it into
 * bytes. The probability methods let the base class send and show the message only while the given
 * count is zero or below.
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
public class MsgFlowTranslateMessage extends BaseContent {
    /**
     * Built once in the static block and returned by getMessageTag.
     */
    public static final String        MESSAGE_TAG;

    static {
        byte[] bytes = {};
        byte[] mask = {11, 47};
        // XOR each byte with the repeating mask
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            // Restarts the mask index at 0 once it passes the last mask byte, so a two-byte mask
            // alternates over the data.
            if (k >= mask.length) {
                k = 0;
            }
            bytes[i] ^= mask[k];
        }
        MESSAGE_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    private String userId;
    /**
     * Only the value 1 counts as enabled in isEnable. A value of 0, 2 or -1 all read as disabled.
     */
    private int enable;

    @Override
    public double probabilityOfSend(int count) {
        // For example, count 0 gives 1.0 and count 3 gives 0.0, so the result is certain either
        // way.
        if (count > 0) {
            return 0D;
        } else {
            return 1D;
        }
    }


    @Override
    public double probabilityOfShow(int count) {
        // Follows the same rule as probabilityOfSend: it returns 1.0 for a count of zero or less
        // and 0.0 otherwise.
        if (count > 0) {
            return 0D;
        } else {
            return 1D;
        }
    }

    /**
     * 对消息进行编码，得到需要传输的数据
     *
     * @return 编码后，待传输的{@code byte[]}数据
     */
    @Override
    public byte[] encode() {
        // A JSONException inside this block is caught. Any keys already put stay in the object,
        // and the object is still serialized below.
        JSONObject jsonObject = new JSONObject();

        try {
            byte[] first = {};
            byte[] firstMask = {-2, -55};
            for (int i = 0, k = 0; i < first.length; i++, k++) {
                if (k >= firstMask.length) {
                    k = 0;
                }
                first[i] ^= firstMask[k];
            }
            // With Android's org.json, putting a null userId removes the key instead of storing
            // null.
            jsonObject.put(new String(first, StandardCharsets.UTF_8), userId);
            byte[] second = {};
            byte[] secondMask = {-24, -43};
            for (int i = 0, k = 0; i < second.length; i++, k++) {
                if (k >= secondMask.length) {
                    k = 0;
                }
                second[i] ^= secondMask[k];
            }
            jsonObject.put(new String(second, StandardCharsets.UTF_8), enable);

            // Runs after the two fields are put, so the base class adds its common data to the
            // same object.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            byte[] bytes = {};
            byte[] mask = {-52, -64};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                bytes[i] ^= mask[k];
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            String json = jsonObject.toString();
            byte[] bytes = {};
            byte[] mask = {-114, -120};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                bytes[i] ^= mask[k];
            }
            // The charset name comes from the decoded bytes. If that name is unsupported,
            // UnsupportedEncodingException is caught and the method falls through to return null.
            return json.getBytes(new String(bytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Callers get null only when the charset conversion above failed.
        return null;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return 消息类型标识
     */
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEnable() {
        return enable == 1;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        byte[] first = {};
        byte[] firstMask = {98, -42};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            first[i] ^= firstMask[k];
        }
        // Each value is followed by a single quote, and the string closes with '}'.
        sb.append(new String(first, StandardCharsets.UTF_8)).append(userId).append('\'');
        byte[] second = {};
        byte[] secondMask = {21, 17};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            second[i] ^= secondMask[k];
        }
        sb.append(new String(second, StandardCharsets.UTF_8)).append(enable).append('\'').append('}');
        return sb.toString();
    }

    /**
     * 构造方法
     *
     * @param in 传入{@link Parcel}对象
     */
    public MsgFlowTranslateMessage(Parcel in) {
        // Reads the string first and then the int, so the parcel must hold userId before enable.
        setUserId(ParcelUtils.readFromParcel(in));
        setEnable(ParcelUtils.readIntFromParcel(in));
    }

    /**
     * 构造方法
     */
    public MsgFlowTranslateMessage() {
    }

    /**
     * 构造方法
     *
     * @param data 需要反序列化的{@code byte[]}数据
     */
    public MsgFlowTranslateMessage(byte[] data) {
        String jsonStr;
        try {
            byte[] bytes = {};
            byte[] mask = {73, -107};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                bytes[i] ^= mask[k];
            }
            // If the decoded charset name is unsupported, jsonStr is set to null before the JSON
            // parse is tried.
            jsonStr = new String(data, new String(bytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] first = {};
            byte[] firstMask = {-80, -75};
            for (int i = 0, k = 0; i < first.length; i++, k++) {
                if (k >= firstMask.length) {
                    k = 0;
                }
                first[i] ^= firstMask[k];
            }
            // optString yields "" for a missing key, and optInt yields 0, which makes isEnable
            // false.
            setUserId(jsonObject.optString(new String(first, StandardCharsets.UTF_8)));

            byte[] second = {};
            byte[] secondMask = {99, 16};
            for (int i = 0, k = 0; i < second.length; i++, k++) {
                if (k >= secondMask.length) {
                    k = 0;
                }
                second[i] ^= secondMask[k];
            }
            setEnable(jsonObject.optInt(new String(second, StandardCharsets.UTF_8)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造方法
     *
     * @param json 消息的 JSON 内容
     */
    public MsgFlowTranslateMessage(String json) {
        // Assigns the fields directly rather than through the setters. On a JSONException, any
        // field not yet read keeps its default, null or 0.
        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] first = {};
            byte[] firstMask = {10, 54};
            for (int i = 0, k = 0; i < first.length; i++, k++) {
                if (k >= firstMask.length) {
                    k = 0;
                }
                first[i] ^= firstMask[k];
            }
            this.userId = jsonObject.optString(new String(first, StandardCharsets.UTF_8));
            byte[] second = {};
            byte[] secondMask = {31, -100};
            for (int i = 0, k = 0; i < second.length; i++, k++) {
                if (k >= secondMask.length) {
                    k = 0;
                }
                second[i] ^= secondMask[k];
            }
            this.enable = jsonObject.optInt(new String(second, StandardCharsets.UTF_8));

        } catch (JSONException e) {
            byte[] bytes = {};
            byte[] mask = {1, 86};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                bytes[i] ^= mask[k];
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }
}
