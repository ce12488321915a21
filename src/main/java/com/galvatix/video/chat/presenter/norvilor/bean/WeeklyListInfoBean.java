/*
 * Parses a JSON array of weekly entries, each with scalar fields, nested item groups, a flat item
 * list and integer indices, and makes each entry Parcelable. The write and read sides of the
 * parcel must stay in the same field order. The items and timestamp fields are not parcelled, so
 * they are null and 0 after a round trip.
 */
package com.galvatix.video.chat.presenter.norvilor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import json.model.ItemData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyListInfoBean implements Parcelable {
    public int level;
    public int count;
    public String title;
    public String subtitle;
    public int status;
    public List<List<ItemData>> itemGroups;
    public List<ItemData> items;
    public long timestamp;
    public List<Integer> indices;

    public WeeklyListInfoBean() {}

    /**
     * Returns null for a null or empty array, never an empty list. Each element is read with
     * optJSONObject and used without a null check, so an element that is not a JSON object throws
     * NullPointerException out of this method.
     */
    public static List<WeeklyListInfoBean> parseList(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        } else {
            ArrayList beans = new ArrayList();

            for (int i = 0; i < array.length(); ++i) {
                WeeklyListInfoBean bean = new WeeklyListInfoBean();
                JSONObject object = array.optJSONObject(i);
                XorCodec xorCodec_data = CryptoTables.tableL;

                // Each scalar read falls back to optInt's 0, optLong's 0 or optString's empty
                // string when the key is missing.
                bean.level = object.optInt(xorCodec_data.decode(new byte[]{}, new byte[]{}));
                bean.timestamp = object.optLong(xorCodec_data.decode(new byte[]{}, new byte[]{}));
                bean.count = object.optInt(xorCodec_data.decode(new byte[]{}, new byte[]{}));
                bean.title = object.optString(xorCodec_data.decode(new byte[]{}, new byte[]{}));
                bean.status = object.optInt(xorCodec_data.decode(new byte[]{}, new byte[]{}));
                bean.subtitle = object.optString(xorCodec_data.decode(new byte[]{}, new byte[]{}));
                JSONArray groupsArray = object.optJSONArray(xorCodec_data.decode((new byte[]{}), new byte[]{}));
                ArrayList groups, itemGroup;
                ItemData item;

                // A missing or empty groups array leaves itemGroups null rather than empty.
                if (groupsArray == null || groupsArray.length() == 0) {
                    groups = null;
                } else {
                    groups = new ArrayList();

                    // Every group must itself be a JSON array, and every entry in it a JSON
                    // object, since both are dereferenced directly. An empty inner array adds an
                    // empty group.
                    for (int j = 0; j < groupsArray.length(); ++j) {
                        JSONArray inner = groupsArray.optJSONArray(j);
                        itemGroup = new ArrayList();

                        for (int k = 0; k < inner.length(); ++k) {
                            JSONObject itemData = inner.optJSONObject(k);
                            item = new ItemData();
                            XorCodec item_data = CryptoTables.tableL;
                            item.title = itemData.optString(item_data.decode(new byte[]{}, new byte[]{}));
                            item.subtitle = itemData.optString(item_data.decode(new byte[]{}, new byte[]{}));
                            item.count = itemData.optInt(item_data.decode(new byte[]{}, new byte[]{}));
                            itemGroup.add(item);
                        }

                        groups.add(itemGroup);
                    }
                }

                bean.itemGroups = groups;
                // The flat item list follows the same rule: null when missing or empty, otherwise
                // one ItemData per element.
                JSONArray itemsArray = object.optJSONArray(new String(new byte[]{}, StandardCharsets.UTF_8));
                ArrayList itemList;
                if (itemsArray == null || itemsArray.length() == 0) {
                    itemList = null;
                } else {
                    itemList = new ArrayList();

                    for (int j = 0; j < itemsArray.length(); ++j) {
                        JSONObject itemObject = itemsArray.optJSONObject(j);
                        item = new ItemData();
                        XorCodec item_data = CryptoTables.tableL;
                        item.title = itemObject.optString(item_data.decode(new byte[]{}, new byte[]{}));
                        item.subtitle = itemObject.optString(item_data.decode(new byte[]{}, new byte[]{}));
                        item.count = itemObject.optInt(item_data.decode(new byte[]{}, new byte[]{}));
                        itemList.add(item);
                    }
                }

                bean.items = itemList;
                JSONArray indicesArray = object.optJSONArray(new String(new byte[]{}, StandardCharsets.UTF_8));

                // Unlike the other lists, an empty indices array gives an empty list, and only a
                // missing one leaves indices null. Non-numeric elements are read as 0.
                if (indicesArray != null) {
                    bean.indices = new ArrayList();

                    for (int j = 0; j < indicesArray.length(); ++j) {
                        bean.indices.add(indicesArray.optInt(j));
                    }
                }

                beans.add(bean);
            }

            return beans;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor below exactly. items and timestamp are not
     * written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeInt(this.count);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.status);
        dest.writeList(this.itemGroups);
        dest.writeList(this.indices);
    }

    public static final Creator<WeeklyListInfoBean> CREATOR = new Creator<WeeklyListInfoBean>() {
        public WeeklyListInfoBean createFromParcel(Parcel source) {
            return new WeeklyListInfoBean(source);
        }

        public WeeklyListInfoBean[] newArray(int size) {
            return new WeeklyListInfoBean[size];
        }
    };

    public WeeklyListInfoBean(Parcel in) {
        this.level = in.readInt();
        this.count = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.status = in.readInt();
        // Reads the lists back in the order they were written, using the class loader of ArrayList
        // to resolve elements.
        this.itemGroups = in.readArrayList(ArrayList.class.getClassLoader());
        this.indices = in.readArrayList(ArrayList.class.getClassLoader());
    }
}
