/*
 * Groups a title, an update time and a list of RecommendAnchorsBean entries; fromJson builds it
 * from a JSON object and it travels between Android components as a Parcel. fromJson never throws
 * for missing or mistyped keys; it falls back to org.json's opt defaults instead. The list is
 * parcelled with writeTypedList and rebuilt with createTypedArrayList, which hands each element to
 * RecommendAnchorsBean's CREATOR, so the bean's own write and read order governs the list payload.
 */
package com.beldetia.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class RecommendAnchorsData implements Parcelable {
    public String title;
    /**
     * Stays null, not empty, when the JSON array is absent or has no entries, so readers must
     * null-check it.
     */
    public ArrayList<RecommendAnchorsBean> anchors;
    public long updateTime;

    public RecommendAnchorsData() {

    }

    /**
     * Must read title, list and long in the order writeToParcel writes them; a null list written
     * by writeTypedList comes back as null.
     */
    public RecommendAnchorsData(Parcel in) {
        title = in.readString();
        anchors = in.createTypedArrayList(RecommendAnchorsBean.CREATOR);
        updateTime = in.readLong();
    }

    public static final Creator<RecommendAnchorsData> CREATOR = new Creator<RecommendAnchorsData>() {
        @Override
        public RecommendAnchorsData createFromParcel(Parcel in) {
            return new RecommendAnchorsData(in);
        }

        @Override
        public RecommendAnchorsData[] newArray(int size) {
            return new RecommendAnchorsData[size];
        }
    };

    /**
     * A null input returns an instance with null title, zero updateTime and null anchors.
     * Otherwise each key is read with opt accessors, so a missing key gives an empty string for
     * text and 0 for numbers rather than an exception.
     */
    public static RecommendAnchorsData fromJson(JSONObject jsonObject) {
        RecommendAnchorsData recommendAnchorsData = new RecommendAnchorsData();
        if (jsonObject != null) {
            recommendAnchorsData.title = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            recommendAnchorsData.updateTime = jsonObject.optLong(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray jsonArray = jsonObject.optJSONArray(CryptoTables.decoder.decode(new byte[]{}
                    , new byte[]{}));
            // Example: an array of three items whose second is a number yields three beans, and
            // the second keeps constructor defaults, so positions stay aligned with the source
            // array.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<RecommendAnchorsBean> anchorsBeans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject anchorsObj = jsonArray.optJSONObject(i);
                    RecommendAnchorsBean anchorsBean = new RecommendAnchorsBean();
                    if (anchorsObj != null) {
                        anchorsBean.name = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.avatar = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.cover = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.headline = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.subtitle = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.timestamp = anchorsObj.optLong(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.roomId = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.category = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.tag = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.location = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.intro = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.nickname = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.thumbnail = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.url = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.viewerCount = anchorsObj.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        anchorsBean.extra = anchorsObj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                        // These two keys are plain literals, unlike the decoded keys above.
                        anchorsBean.level = anchorsObj.optInt("level");
                        anchorsBean.status = anchorsObj.optString("status");
                    }
                    anchorsBeans.add(anchorsBean);
                }
                recommendAnchorsData.anchors = anchorsBeans;
            }
        }
        return recommendAnchorsData;
    }

    @Override
    public String toString() {
        // Both labels are XOR-decoded in place, cycling through their masks
        byte[] first = {};
        // The label arrays are created anew on each call, so XORing them in place never decodes
        // the same bytes twice.
        byte[] firstMask = {-126, 124};
        // k wraps to 0 at the mask length, so the two-byte mask repeats: a five-byte label would
        // use mask indexes 0, 1, 0, 1, 0.
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            first[i] ^= firstMask[k];
        }
        byte[] second = {};
        byte[] secondMask = {94, -47};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            second[i] ^= secondMask[k];
        }
        // A null anchors list concatenates as null; otherwise each bean's toString appears inside
        // the list's brackets.
        return new String(first, StandardCharsets.UTF_8) + anchors +
                new String(second, StandardCharsets.UTF_8) + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeTypedList(anchors);
        parcel.writeLong(updateTime);
    }
}
