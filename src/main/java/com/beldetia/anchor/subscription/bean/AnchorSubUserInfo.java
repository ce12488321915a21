/*
 * Parses a subscribed user's profile from a JSON object and carries it between Android components
 * as a Parcelable. parseUserInfo reads flat fields and the nested level, VIP and nobility objects.
 * It hands the payment object to AnchorSubPaymentInfo.parsePaymentInfo, passing the parsed enabled
 * flag as that method's anchor flag. writeToParcel and the Parcel constructor share a fixed field
 * order that must stay in step, and only some of the fields take part in it.
 */
package com.beldetia.anchor.subscription.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.CryptoTables;

public class AnchorSubUserInfo implements Parcelable {

    public String userId;
    public String nickName;
    public String avatar;

    public long startTime;
    public long endTime;
    public long createTime;
    public String description;
    public String headUrl;
    public String badge;
    public int level;
    public int rank;
    public int score;
    public int gender;
    public String sign;
    /**
     * True only on an exact, case-sensitive match with a decoded constant; it is also passed to
     * parsePaymentInfo as isAnchor, so it changes the payment flags.
     */
    public boolean enabled;
    /**
     * Set by parseUserInfo but not written to the parcel, so a copy rebuilt from a parcel reads it
     * as false.
     */
    public boolean isVip;
    public int status;

    public BaseContent.NobilityVipInfo nobilityInfo;
    public BaseContent.VipLevelInfo vipInfo;
    /**
     * Never null after parseUserInfo, because parsePaymentInfo returns an object even when the
     * payment JSON is absent.
     */
    public AnchorSubPaymentInfo payment;

    public String remark;
    public int sortOrder;
    public int count;
    /**
     * Parceled but not set by parseUserInfo, so it stays 0 unless assigned elsewhere.
     */
    public int flag;

    /**
     * This field and the ones after it through verified are neither set by parseUserInfo nor
     * written to the parcel, so they keep their defaults across both.
     */
    public String subscriptionId;
    public int subscriptionState;
    public boolean subscribed;
    public long remainTime;
    public int index;
    public String tag;
    public String country;
    public boolean verified;

    /**
     * json must be non-null because its methods are called directly. Missing keys fall back to the
     * opt* defaults, an empty string or 0, and fields fed by absent nested objects keep their
     * defaults.
     */
    public static AnchorSubUserInfo parseUserInfo(JSONObject json) throws Exception {
        AnchorSubUserInfo userInfo = new AnchorSubUserInfo();
        userInfo.userId = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.nickName = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.avatar = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        userInfo.startTime = json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.endTime = json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.createTime = json.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.headUrl = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.badge = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // level comes from a nested object; if that object is absent, level stays 0.
        JSONObject levelJson = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (levelJson != null) {
            userInfo.level = levelJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }

        userInfo.rank = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.score = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.gender = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.sign = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        String enabled = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        userInfo.enabled = enabled.equals(json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
        userInfo.status = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        // VIP and nobility info are built only when their nested objects exist; otherwise the
        // fields stay null.
        JSONObject vipLevelJson = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (vipLevelJson != null) {
            userInfo.vipInfo = new BaseContent.VipLevelInfo(vipLevelJson);
        }
        JSONObject nobilityJson = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (nobilityJson != null) {
            userInfo.nobilityInfo = new BaseContent.NobilityVipInfo(nobilityJson);
        }

        JSONObject paymentObj = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // level and duration are passed as -1 along with an empty extra-tag list, so the payment's
        // tags hold at most the button title read here. With no payment object the result still
        // exists, with payFlags 0 and currencyType UNKNOW.
        userInfo.payment = AnchorSubPaymentInfo.parsePaymentInfo(paymentObj, userInfo.enabled, -1, -1, json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), new ArrayList(), json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));

        userInfo.remark = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.sortOrder = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        userInfo.count = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // description falls back to an empty string when the key is missing.
        userInfo.description = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "");
        // isVip is true only for the integer 1; a missing key gives 0 and so false.
        userInfo.isVip = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0) == 1;
        return userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field by field; isVip and the subscription
        // fields below flag are not included.
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.createTime);
        dest.writeString(this.headUrl);
        dest.writeString(this.badge);
        dest.writeInt(this.level);
        dest.writeInt(this.rank);
        dest.writeInt(this.score);
        dest.writeInt(this.gender);
        dest.writeString(this.sign);
        // Booleans travel as one byte, 1 for true, and are read back as true for any non-zero
        // byte.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);

        // Nested objects may be null; Parcel.writeParcelable records a null marker and
        // readParcelable returns null for it.
        dest.writeParcelable(this.nobilityInfo, flags);
        dest.writeParcelable(this.vipInfo, flags);
        dest.writeParcelable(this.payment, flags);

        dest.writeString(this.remark);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.count);
        dest.writeInt(this.flag);
        dest.writeString(this.description);
    }

    public AnchorSubUserInfo() {
    }

    public AnchorSubUserInfo(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.createTime = in.readLong();
        this.headUrl = in.readString();
        this.badge = in.readString();
        this.level = in.readInt();
        this.rank = in.readInt();
        this.score = in.readInt();
        this.gender = in.readInt();
        this.sign = in.readString();
        this.enabled = in.readByte() != 0;
        this.status = in.readInt();

        // Each nested type's own class loader is passed so readParcelable can find the concrete
        // class.
        this.nobilityInfo = in.readParcelable(BaseContent.NobilityVipInfo.class.getClassLoader());
        this.vipInfo = in.readParcelable(BaseContent.VipLevelInfo.class.getClassLoader());
        this.payment = in.readParcelable(AnchorSubPaymentInfo.class.getClassLoader());

        this.remark = in.readString();
        this.sortOrder = in.readInt();
        this.count = in.readInt();
        this.flag = in.readInt();
        this.description = in.readString();
    }

    /**
     * Static CREATOR required by Android's Parcelable contract to rebuild single instances and
     * arrays.
     */
    public static final Creator<AnchorSubUserInfo> CREATOR = new Creator<AnchorSubUserInfo>() {
        @Override
        public AnchorSubUserInfo createFromParcel(Parcel source) {
            return new AnchorSubUserInfo(source);
        }

        @Override
        public AnchorSubUserInfo[] newArray(int size) {
            return new AnchorSubUserInfo[size];
        }
    };
}
