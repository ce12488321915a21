/*
 * Parses one JSON object string into a single RecordInfo sticker entry, reading the same nine
 * fields as the list message, and exposes it through getStickerData and toString.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import records.RecordInfo;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class StickerRemoveMessage extends AbsBaseMsgContent {

    private RecordInfo stickerData;

    public static final String TAG = xorString(new byte[]{}, new byte[]{110, -90});

    public StickerRemoveMessage(String jsonObjDataStr) {
        // Null or empty input returns at once with stickerData null.
        if (TextUtils.isEmpty(jsonObjDataStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonObjDataStr);
            // Created only after the JSONObject parses, so invalid JSON leaves stickerData null;
            // an exception after this point leaves a partly filled entry.
            stickerData = new RecordInfo();
            stickerData.id = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{-26, 91}, new byte[]{-113, 63}));
            stickerData.name = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            stickerData.url = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            stickerData.icon = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            stickerData.extra = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // A missing x or y becomes NaN through optDouble, and a missing type or state becomes
            // 0 through optInt.
            stickerData.x = (float) jsonObject.optDouble(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            stickerData.y = (float) jsonObject.optDouble(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            stickerData.type = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            stickerData.state = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * XORs the data with the repeating key in place and reads the result as UTF-8.
     */
    private static String xorString(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public RecordInfo getStickerData() {
        return stickerData;
    }

    @Override
    public String toString() {
        if (stickerData == null) {
            // Null stickerData gets fixed text; otherwise the entry's toString is wrapped between
            // a prefix and a suffix, each built by xorString.
            return xorString(new byte[]{}, new byte[]{-100, 39});
        }

        return new StringBuilder().append(xorString(new byte[]{}, new byte[]{88, 5})).append(stickerData.toString()).append(xorString(new byte[]{-125}, new byte[]{-2, 28})).toString();
    }

    /**
     * Initialized at class load after TAG; getCMMessageTag returns this value.
     */
    public static final String CM_MESSAGE_TAG = xorString(new byte[]{}, new byte[]{64, 54});
}
