/*
 * Holds five strings that can be filled from a JSON object or passed between components in a
 * Parcel. writeToParcel and the Parcel constructor handle the fields in the same fixed order,
 * because a Parcel gives strings back by position, not by name. fromJson substitutes an empty
 * string for any missing key.
 */
package app.main;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

public class UserInfo2 implements Parcelable {
    /**
     * Android rebuilds instances through this CREATOR. It delegates to the Parcel constructor, and
     * newArray just allocates a typed array.
     */
    public static final Creator<UserInfo2> CREATOR = new Creator<UserInfo2>() {
        @Override // android.os.Parcelable.Creator
        public UserInfo2 createFromParcel(Parcel source) {
            return new UserInfo2(source);
        }

        @Override // android.os.Parcelable.Creator
        public UserInfo2[] newArray(int size) {
            return new UserInfo2[size];
        }
    };
    public String description;
    public String imageUrl;
    public String label;
    public String subtitle;
    public String url;

    public UserInfo2() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (label, subtitle, url, imageUrl, description) must match the reads in
        // UserInfo2(Parcel). Otherwise, adding or reordering a field shifts every later value.
        dest.writeString(this.label);
        dest.writeString(this.subtitle);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.description);
    }

    public static UserInfo2 fromJson(JSONObject jsonObject) {
        UserInfo2 item = new UserInfo2();
        XorCodec codec = ChatUtils.decoderB;
        // optString with an empty-string fallback means a missing key never yields null here,
        // though a field restored from a Parcel can still be null.
        item.label = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
        item.subtitle = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
        item.url = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
        item.imageUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
        item.description = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
        return item;
    }

    public UserInfo2(Parcel in) {
        this.label = in.readString();
        this.subtitle = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.description = in.readString();
    }
}
