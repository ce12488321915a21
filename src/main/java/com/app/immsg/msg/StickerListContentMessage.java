/*
 * Builds a list of RecordInfo sticker entries from a JSON object string that holds them in an
 * array, reading nine fields per entry, and renders the list as text through toString.
 * stickerDataList stays null when the input is empty, fails to parse or lacks the array, while an
 * array with no elements gives an empty list, so callers of getStickerDataList can tell these
 * cases apart.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import records.RecordInfo;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class StickerListContentMessage extends AbsBaseMsgContent {

    private List<RecordInfo> stickerDataList;

    public static final String TAG = xorString(new byte[]{}, new byte[]{-111, -73});

    public StickerListContentMessage(String jsonObjDataStr) {
        // Null or empty input returns at once, leaving stickerDataList null.
        if (TextUtils.isEmpty(jsonObjDataStr)) {
            return;
        }

        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonObjDataStr);
            // Any parse exception is caught below, leaving jsonArray null so no list is built.
            jsonArray = jsonObject.optJSONArray(xorString(new byte[]{}, new byte[]{60, 25}));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonArray != null) {
            stickerDataList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject recordObject = jsonArray.optJSONObject(i);
                RecordInfo recordInfo = new RecordInfo();
                recordInfo.id = recordObject.optString(CryptoTables.tableI.decode(new byte[]{-63, 28}, new byte[]{}));
                recordInfo.name = recordObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                recordInfo.url = recordObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                recordInfo.icon = recordObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                recordInfo.extra = recordObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                // optDouble gives NaN for a missing key and the cast keeps it as float NaN; optInt
                // below gives 0 for a missing type or state.
                recordInfo.x = (float) recordObject.optDouble(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                recordInfo.y = (float) recordObject.optDouble(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                recordInfo.type = recordObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                recordInfo.state = recordObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                stickerDataList.add(recordInfo);
            }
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

    /**
     * Joins each entry's toString with a separator between neighbours but not after the last:
     * three entries give e0, sep, e1, sep, e2. A null or empty list gives an empty string.
     */
    private String getChildString() {
        if (stickerDataList == null || stickerDataList.size() == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        int size = stickerDataList.size();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(stickerDataList.get(i).toString());
            if (i < size - 1) {
                // A fresh array literal is built on each pass, so the in-place XOR in xorString
                // starts from the same bytes every time.
                stringBuffer.append(xorString(new byte[]{41}, new byte[]{5, -43}));
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public List<RecordInfo> getStickerDataList() {
        return stickerDataList;
    }

    @Override
    public String toString() {
        if (stickerDataList == null) {
            // A null list gets fixed text instead of the wrapped form below, which puts the joined
            // entries between a prefix and a suffix.
            return xorString(new byte[]{}, new byte[]{-13, -59});
        }

        return new StringBuilder().append(xorString(new byte[]{}, new byte[]{103, -87})).append(getChildString()).append(xorString(new byte[]{-29, -72}, new byte[]{-66, -59})).toString();
    }

    /**
     * Static fields initialize in textual order at class load; this is the value getCMMessageTag
     * returns, separate from TAG.
     */
    public static final String CM_MESSAGE_TAG = xorString(new byte[]{}, new byte[]{55, 8});
}
