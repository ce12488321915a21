/*
 * Holds the display settings for a ranking panel, read from a JSON object and passed between
 * components as a Parcelable. The JSON constructor reads the top-level text and end time, then
 * fills one group of fields from each of two nested objects, using keys produced by
 * CryptoTables.decode. writeToParcel and the Parcel constructor must stay in the same field order,
 * and CREATOR calls that constructor to rebuild an instance.
 */
package com.galvatix.video.chat.presenter.alverel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.util.CryptoTables;

public class AlveRelConfigInfo implements Parcelable {

    /**
     * Filled with optString, which gives an empty string when the key is absent; the field stays
     * null only when parsing stops early or a parcel carried null.
     */
    public String title;
    public String subtitle;
    /**
     * Set only when the first nested object exists; otherwise both link fields stay null rather
     * than empty.
     */
    public String primaryIconUrl;
    public String primaryLinkUrl;
    /**
     * This field and the ones below it through extraText come from the second nested object and
     * stay null as a group when that object is missing.
     */
    public String topLabel;
    public String topColor;
    public String bottomLabel;
    public String bottomColor;
    public String backgroundUrl;
    public String borderUrl;
    public String titleTextColor;
    public String contentTextColor;
    public String highlightColor;
    public String secondaryIconUrl;
    public String secondaryLinkUrl;
    public String footerText;
    public String footerColor;
    public String iconSize;
    public String iconPosition;
    public String extraText;
    /** When the ranking closes; its countdown runs to this time. */
    public long endTime;

    /**
     * A null jsonObject throws a NullPointerException on the first optString, which the catch
     * absorbs, so every string stays null and endTime stays 0.
     */
    public AlveRelConfigInfo(JSONObject jsonObject) {
        try {
            title = jsonObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            subtitle = jsonObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // optLong yields 0 when the key is missing or the value is not numeric, so callers
            // should treat an endTime of 0 as unset.
            endTime = jsonObject.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}));
            JSONObject primaryObj = jsonObject.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // optJSONObject returns null for a missing or non-object value, so this check is what
            // keeps the nested reads from throwing.
            if (primaryObj != null) {
                this.primaryIconUrl = primaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                primaryLinkUrl = primaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject secondaryObj = jsonObject.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (secondaryObj != null) {
                topLabel = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                topColor = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                bottomLabel = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                bottomColor = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                backgroundUrl = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                borderUrl = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                titleTextColor = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                contentTextColor = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                highlightColor = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                secondaryIconUrl = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                secondaryLinkUrl = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                footerText = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                footerColor = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                iconSize = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                iconPosition = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                extraText = secondaryObj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            // Errors are only printed, so a failure partway leaves every field assigned before it
            // set and the rest at their defaults.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order in the Parcel constructor; footerText through
        // extraText come before secondaryIconUrl and secondaryLinkUrl here, unlike the field
        // declarations, and both sides must change together or values shift into the wrong fields.
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(primaryIconUrl);
        dest.writeString(primaryLinkUrl);
        dest.writeString(topLabel);
        dest.writeString(topColor);
        dest.writeString(bottomLabel);
        dest.writeString(bottomColor);
        dest.writeString(backgroundUrl);
        dest.writeString(borderUrl);
        dest.writeString(titleTextColor);
        dest.writeString(contentTextColor);
        dest.writeString(highlightColor);
        dest.writeString(footerText);
        dest.writeString(footerColor);
        dest.writeString(iconSize);
        dest.writeString(iconPosition);
        dest.writeString(extraText);
        dest.writeString(secondaryIconUrl);
        dest.writeString(secondaryLinkUrl);
        // endTime goes last as a long and is read last with readLong; changing its position or
        // type on only one side corrupts the values read after it.
        dest.writeLong(endTime);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AlveRelConfigInfo> CREATOR = new Creator<AlveRelConfigInfo>() {
        @Override
        public AlveRelConfigInfo createFromParcel(Parcel in) {
            return new AlveRelConfigInfo(in);
        }

        @Override
        public AlveRelConfigInfo[] newArray(int size) {
            // The returned array holds only nulls; the framework fills it.
            return new AlveRelConfigInfo[size];
        }
    };

    /**
     * Reads the strings in the same order writeToParcel wrote them and endTime last, so the two
     * methods must be edited as a pair.
     */
    public AlveRelConfigInfo(Parcel dest) {
        title = dest.readString();
        subtitle = dest.readString();
        primaryIconUrl = dest.readString();
        primaryLinkUrl = dest.readString();
        topLabel = dest.readString();
        topColor = dest.readString();
        bottomLabel = dest.readString();
        bottomColor = dest.readString();
        backgroundUrl = dest.readString();
        borderUrl = dest.readString();
        titleTextColor = dest.readString();
        contentTextColor = dest.readString();
        highlightColor = dest.readString();
        footerText = dest.readString();
        footerColor = dest.readString();
        iconSize = dest.readString();
        iconPosition = dest.readString();
        extraText = dest.readString();
        secondaryIconUrl = dest.readString();
        secondaryLinkUrl = dest.readString();
        endTime = dest.readLong();
    }
}
