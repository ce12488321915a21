/*
 * Holds a resignation event carrying two ids and a diamond amount, parsed from a JSON command
 * string at construction. parse is public and can be called again later to overwrite the fields
 * from new data. The tag returned by getCMMessageTag is built once by cyclic XOR in the static
 * block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.crypto.Strings;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LiveDiamondResignMessageContent extends AbsBaseMsgContent {

    private String sid;
    private String rid;
    private long getDiamonds;

    public static final String CM_MESSAGE_TAG;

    static {
        // 按密钥循环异或解码消息标签
        byte[] data = {};
        byte[] key = {-53, 81};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            // The key index wraps to 0 after the second byte so the key repeats over the data.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public LiveDiamondResignMessageContent(String aCommandData) {
        parse(aCommandData);
    }

    /**
     * Field names are decoded through CryptoTables.DECODER; missing keys give empty strings or 0,
     * and invalid JSON is printed and leaves the previous field values untouched.
     */
    public void parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // 键名在运行时解码
            byte[] sidKey = {-100, -120};
            Strings strings = CryptoTables.DECODER;
            sid = jsonObject.optString(strings.decode(new byte[]{}, sidKey));
            rid = jsonObject.optString(strings.decode(new byte[]{}, new byte[]{}));
            // Read as a long, so amounts beyond the int range are kept; an absent or non-numeric
            // value gives 0.
            getDiamonds = jsonObject.optLong(strings.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSid() {
        return sid;
    }

    public long getGetDiamonds() {
        return getDiamonds;
    }

    public String getRid() {
        return rid;
    }
}
