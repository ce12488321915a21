/*
 * Describes a VIP subscription tier for an anchor, parsed from one JSON object and passed between
 * Android components as a Parcelable. parseVipInfo maps string fields to the small integer codes
 * vipType and state. It builds a month gear for every tier and, only when vipType is non-zero, a
 * year gear plus title and subtitle. Gear parsing goes to AnchorSubGearInfo.parseGearInfo and
 * group data to GroupDetailBo.parse. All twenty fields are written to and read from the Parcel in
 * the same fixed order.
 */
package com.beldetia.anchor.subscription.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.List;

import org.json.JSONObject;

import app.util.CryptoTables;

public class AnchorSubVipInfo implements Parcelable {

    public String anchorId;
    public String name;
    public int vipType; // 0, 1 or 2
    public long expireTime;
    public int count;
    public int state; // 0, 1, or 2 when the status info or its first value is missing
    public String icon;
    public boolean autoRenew;
    public boolean trial;
    public int duration;

    /**
     * Always assigned by parseVipInfo, which passes null as the third argument to parseGearInfo.
     */
    public AnchorSubGearInfo monthGear;

    /**
     * Left null when vipType is 0, as are title and subtitle, so readers of this field must allow
     * null.
     */
    public AnchorSubGearInfo yearGear;

    public String title;
    public String subtitle;
    public GroupDetailBo groupInfo;

    public int priority;
    public long startTime;
    public boolean enabled;
    public int sort;
    public String tip;

    /**
     * json must be non-null. The method never returns null; missing keys leave strings empty and
     * numbers 0 through the opt* defaults.
     */
    public static AnchorSubVipInfo parseVipInfo(JSONObject json) {
        AnchorSubVipInfo vipInfo = new AnchorSubVipInfo();

        vipInfo.anchorId = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        vipInfo.name = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        String vipType = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String vipTypeName = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // vipType is 2 when both the type and the type name match their decoded keys, 1 when only
        // the type matches, and 0 otherwise; for example a matching type with a non-matching name
        // gives 1.
        if (CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(vipType)) {
            if (CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(vipTypeName)) {
                vipInfo.vipType = 2;
            } else {
                vipInfo.vipType = 1;
            }
        } else {
            vipInfo.vipType = 0;
        }

        vipInfo.expireTime = json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        vipInfo.duration = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        vipInfo.sort = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        vipInfo.tip = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        // When the first status value is present, state is 1 if the second value equals any of
        // three decoded keys and 0 if not; for example a non-empty first value with an unmatched
        // second value gives 0.
        JSONObject statusInfo = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (statusInfo != null) {
            String profitStr = statusInfo.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            String rankName = statusInfo.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

            if (!TextUtils.isEmpty(profitStr)) {
                if (CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(rankName) || CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(rankName) || CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(rankName)) {
                    vipInfo.state = 1;
                } else {
                    vipInfo.state = 0;
                }
            } else {
                vipInfo.state = 2;
            }
        } else {
            vipInfo.state = 2;
        }
        vipInfo.icon = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        vipInfo.count = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // autoRenew and trial are each true only on an exact match between a JSON string and a
        // decoded constant.
        vipInfo.autoRenew = CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
        vipInfo.trial = CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));

        // The month gear is built for every tier from two nested objects and a null third
        // argument, while the year gear below passes a string read from this object instead.
        vipInfo.monthGear = AnchorSubGearInfo.parseGearInfo(json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), null);
        // Only tiers with a non-zero vipType get a year gear, title and subtitle; for vipType 0
        // all three stay null.
        if (vipInfo.vipType != 0) {
            vipInfo.yearGear = AnchorSubGearInfo.parseGearInfo(json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
            // the year gear's tags are replaced by a single tag from this object
            if (vipInfo.yearGear != null && vipInfo.yearGear.paymentInfo != null) {
                // The list is changed in place after parseGearInfo has filled it, so this must run
                // after that call; an empty tag leaves the list empty.
                List<String> tags = vipInfo.yearGear.paymentInfo.tags;
                if (tags != null) {
                    tags.clear();
                    String tag = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                    }
                }
            }
            vipInfo.title = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            vipInfo.subtitle = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }

        // groupInfo, priority, startTime and enabled are set for every tier, whatever vipType is.
        vipInfo.groupInfo = GroupDetailBo.parse(json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
        vipInfo.priority = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        vipInfo.startTime = json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        // enabled is true only when the integer is exactly 1.
        vipInfo.enabled = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == 1;
        return vipInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that differs from declaration order (duration comes
        // before state, and icon before count); the Parcel constructor must read them in exactly
        // this order.
        dest.writeString(this.anchorId);
        dest.writeString(this.name);
        dest.writeInt(this.vipType);
        dest.writeLong(this.expireTime);

        dest.writeInt(this.duration);
        dest.writeInt(this.state);
        dest.writeString(this.icon);
        dest.writeInt(this.count);
        dest.writeByte(this.autoRenew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.trial ? (byte) 1 : (byte) 0);

        // A null gear or group info, such as yearGear for vipType 0, is written as a null marker
        // and read back as null.
        dest.writeParcelable(this.monthGear, flags);
        dest.writeParcelable(this.yearGear, flags);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeParcelable(this.groupInfo, flags);

        dest.writeInt(this.priority);
        dest.writeLong(this.startTime);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeString(this.tip);
    }

    public AnchorSubVipInfo() {
    }

    public AnchorSubVipInfo(Parcel in) {
        // Reads mirror writeToParcel one for one; changing either side without the other shifts
        // every later value.
        this.anchorId = in.readString();
        this.name = in.readString();
        this.vipType = in.readInt();
        this.expireTime = in.readLong();

        this.duration = in.readInt();
        this.state = in.readInt();
        this.icon = in.readString();
        this.count = in.readInt();
        this.autoRenew = in.readByte() != 0;
        this.trial = in.readByte() != 0;

        // Each nested type's own class loader is passed so readParcelable can resolve the concrete
        // class.
        this.monthGear = in.readParcelable(AnchorSubGearInfo.class.getClassLoader());
        this.yearGear = in.readParcelable(AnchorSubGearInfo.class.getClassLoader());
        this.title = in.readString();
        this.subtitle = in.readString();
        this.groupInfo = in.readParcelable(GroupDetailBo.class.getClassLoader());

        this.priority = in.readInt();
        this.startTime = in.readLong();
        this.enabled = in.readByte() != 0;
        this.sort = in.readInt();
        this.tip = in.readString();
    }

    /**
     * Static CREATOR required by Android's Parcelable contract to rebuild single instances and
     * arrays.
     */
    public static final Creator<AnchorSubVipInfo> CREATOR = new Creator<AnchorSubVipInfo>() {
        @Override
        public AnchorSubVipInfo createFromParcel(Parcel source) {
            return new AnchorSubVipInfo(source);
        }

        @Override
        public AnchorSubVipInfo[] newArray(int size) {
            return new AnchorSubVipInfo[size];
        }
    };
}
