/*
 * Parcelable record of a tag: its name, description, key, suffix and a selected flag. Each of the
 * three label builders XOR-decodes a short prefix and appends one field. The key label and the
 * description label both append tagKey, while the suffix label appends tagSuffix. writeToParcel
 * and the Parcel constructor must keep the same order, four strings then one byte, so that CREATOR
 * rebuilds the same field values.
 */
package com.beldetia.user.hostTag.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

public class TagModel implements Parcelable {

    // 标签名称
    public String tagName;
    // 标签简介
    public String tagDescription;
    // 标签key值
    public String tagKey;
    // 标签后缀
    public String tagSuffix;
    // 标签是否被选择
    public boolean selected;

    public String buildKeyLabel() {
        StringBuilder builder = new StringBuilder();
        // The data is a single byte, so only prefixKey[0] is ever used and the loop runs once.
        byte[] prefixBytes = {79};
        byte[] prefixKey = {108, -101};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        return builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(tagKey).toString();
    }

    /**
     * The prefix array here is empty, so the loop body never runs. The result is the decoded empty
     * prefix followed by tagKey.
     */
    public String buildDescriptionLabel() {
        StringBuilder builder = new StringBuilder();
        byte[] prefixBytes = {};
        byte[] prefixKey = {-6, -47};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        return builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(tagKey).toString();
    }

    public String buildSuffixLabel() {
        StringBuilder builder = new StringBuilder();
        // A single byte again, so only prefixKey[0] takes part.
        byte[] prefixBytes = {-3};
        byte[] prefixKey = {-34, -121};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        // A null tagSuffix is appended by StringBuilder as the text "null".
        return builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(tagSuffix).toString();
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagDescription(String tagDescription) {
        this.tagDescription = tagDescription;
    }

    public void setTagSuffix(String tagSuffix) {
        this.tagSuffix = tagSuffix;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeString(tagDescription);
        dest.writeString(tagKey);
        dest.writeString(tagSuffix);
        // The boolean is written as a byte, 1 or 0. The constructor turns any nonzero byte back
        // into true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public TagModel() {
    }

    /**
     * The reads must follow the exact order of writeToParcel. Swapping two of them would put, for
     * example, the description into tagName.
     */
    public TagModel(Parcel in) {
        tagName = in.readString();
        tagDescription = in.readString();
        tagKey = in.readString();
        tagSuffix = in.readString();
        selected = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR, which rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel source) {
            return new TagModel(source);
        }

        @Override
        public TagModel[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new TagModel[size];
        }
    };
}
