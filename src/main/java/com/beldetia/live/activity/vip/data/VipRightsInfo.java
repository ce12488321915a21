/*
 * VIP right built either from a JSON object or from a Parcel. The JSON constructor fills id,
 * value, title, name, tip, desc, image and link using keys produced by ChatUtils.decoderE, and
 * raises enabled to 1 when the caller marks the right selected. The Parcel form carries id, title,
 * tip, name, value and enabled in a fixed order that subclasses append to.
 */
package com.beldetia.live.activity.vip.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class VipRightsInfo extends  VipBaseInfo implements Parcelable {

    public String title = "";
    public String tip= "";
    public String value= "";

    public VipRightsInfo() {
    }

    public static final Creator<VipRightsInfo> CREATOR = new Creator<VipRightsInfo>() {
        @Override
        public VipRightsInfo createFromParcel(Parcel in) {
            return new VipRightsInfo(in);
        }

        @Override
        public VipRightsInfo[] newArray(int size) {
            return new VipRightsInfo[size];
        }
    };

    public VipRightsInfo(JSONObject json, boolean isSelected) {
        // A null object leaves every field at its default, so id stays empty and enabled stays 0.
        if (json == null) return;
        // The integer id is turned into a string; a missing key gives 0, so id becomes "0".
        this.id = "" + json.optInt(    ChatUtils.decoderE.decode(new byte[]{103 ,-87}, new byte[]{}), 0);
        this.value =    json.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
        this.title =    json.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
        this.name =     json.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
        this.tip =      json.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
        this.desc =     json.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
        // Image and link use optString without a fallback, which yields an empty string for a
        // missing key.
        this.image =    json.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        this.link =     json.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

        // Selection can only raise enabled to 1; an unselected right keeps the inherited 0.
        if (isSelected) {
            this.enabled = 1;
        }
    }

    public VipRightsInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly: id, title, tip, name, value, then
        // enabled.
        this.id=in.readString();
        this.title=in.readString();
        this.tip=in.readString();
        this.name=in.readString();
        this.value=in.readString();
        this.enabled =in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(tip);
        dest.writeString(name);
        dest.writeString(value);
        dest. writeInt(enabled);
    }
}
