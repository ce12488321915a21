/*
 * Builds a ranking result from JSON: a list of entries and a separate current entry, both
 * AlveRelInfoData. Each lookup key is made by XORing a byte array in place against a repeating
 * two-byte mask and reading the result as UTF-8. When jsonObject is non-null and nothing throws,
 * dataList ends up non-null, while currentData may remain null.
 */
package com.galvatix.video.chat.presenter.alverel.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class AlveRelInfoBean implements Parcelable {

    public List<AlveRelInfoData> dataList;
    public AlveRelInfoData currentData;

    public AlveRelInfoBean(JSONObject jsonObject) {
        // Returning here leaves both dataList and currentData null, unlike a parsed object without
        // a list, which gets an empty dataList.
        if (jsonObject == null) {
            return;
        }
        try {
            // XOR-decode the key of the list
            byte[] listKey = {};
            byte[] listMask = {116, -51};
            int listKeyLength = listKey.length;
            int listMaskLength = listMask.length;
            int keyIndex = 0;
            int maskIndex = 0;
            // The mask index wraps back to 0, so a three-byte key would be XORed with mask bytes
            // 0, 1, 0 in that order.
            while (keyIndex < listKeyLength) {
                if (maskIndex >= listMaskLength) {
                    maskIndex = 0;
                }
                listKey[keyIndex] ^= listMask[maskIndex];
                keyIndex++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            JSONArray infoArray = jsonObject.optJSONArray(new String(listKey, charset));
            // Created before the array is checked, so a missing or empty array produces an empty
            // list rather than null.
            dataList = new ArrayList();
            if (infoArray != null && infoArray.length() > 0) {
                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject object = infoArray.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, so dataList can be shorter
                    // than the array and its indexes need not match the array's.
                    if (object != null) {
                        dataList.add(new AlveRelInfoData(object));
                    }
                }
            }
            // XOR-decode the key of the current entry
            byte[] currentKey = {};
            byte[] currentMask = {-47, -99};
            int currentKeyLength = currentKey.length;
            int currentMaskLength = currentMask.length;
            int currentKeyIndex = 0;
            int currentMaskIndex = 0;
            while (currentKeyIndex < currentKeyLength) {
                if (currentMaskIndex >= currentMaskLength) {
                    currentMaskIndex = 0;
                }
                currentKey[currentKeyIndex] ^= currentMask[currentMaskIndex];
                currentKeyIndex++;
                currentMaskIndex++;
            }
            Charset currentCharset = StandardCharsets.UTF_8;
            JSONObject alveRelInfoDataJSONObject = jsonObject.optJSONObject(new String(currentKey, currentCharset));
            // A missing or non-object value leaves currentData null, so callers must check it
            // separately from dataList.
            if (alveRelInfoDataJSONObject != null) {
                currentData = new AlveRelInfoData(alveRelInfoDataJSONObject);
            }
        } catch (Exception e) {
            // The exception is only printed; fields set before the failure keep their values.
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
