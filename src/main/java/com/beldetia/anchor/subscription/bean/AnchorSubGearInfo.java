/*
 * Builds subscription gears from server JSON and carries them through Parcels. parseGearInfo gives
 * a finished gear with a single payment. parse returns the gear and its payment separately, for a
 * caller that merges several payments under one gear. Both read the gear fields through fromJson
 * before parsePayment, because the pricing step uses intervalCount. writeToParcel and the Parcel
 * constructor share one field order, which includes a count of -1 that marks a null payments map.
 */
package com.beldetia.anchor.subscription.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util4.BitFormatter;

/**
 * One subscription gear (a period and its price): the gear's own fields come from the gear
 * object, the price from one of its payment objects. A gear offered under several payment
 * types keeps each of them in payments, keyed by pay type, and the one in use in paymentInfo.
 */
public class AnchorSubGearInfo implements Parcelable {

    /**
     * Taken from the gear JSON's "id" unless parse was given a non-empty gearId.
     */
    public String gearId;
    public boolean preferred;
    public boolean special;
    public boolean autoRenew;
    public int sortOrder;
    public int intervalCount;
    /**
     * MONTH is also what IntervalType.toType falls back to, so a missing or unknown interval reads
     * as monthly.
     */
    public IntervalType intervalType = IntervalType.MONTH;

    public AnchorSubPaymentInfo paymentInfo;
    public Map<Integer, AnchorSubPaymentInfo> payments;

    public enum CurrencyType {
        UNKNOW(""),
        GOLD("gold"),
        USD("usd");

        public final String value;

        CurrencyType(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match; null or an unknown code gives UNKNOW.
         */
        public static CurrencyType toType(String value) {
            for (CurrencyType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return UNKNOW;
        }
    }

    public enum IntervalType {
        DAY("day"),
        WEEK("week"),
        MONTH("month"),
        YEAR("year");

        public final String value;

        IntervalType(String value) {
            this.value = value;
        }

        public String getString() {
            return value;
        }

        /**
         * Case-insensitive, so "Week" gives WEEK; null or an unknown string gives MONTH.
         */
        public static IntervalType toType(String value) {
            for (IntervalType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return MONTH;
        }
    }

    /** The gear described by gearJson, with the price of paymentJson in use. */
    public static AnchorSubGearInfo parseGearInfo(JSONObject gearJson, JSONObject paymentJson, String buttonTitle) {
        // paymentJson may be null; the price then comes from the gear's own amount.
        if (gearJson == null) {
            return null;
        }
        AnchorSubGearInfo gearInfo = fromJson(gearJson, null);
        gearInfo.paymentInfo = gearInfo.parsePayment(gearJson, paymentJson, buttonTitle);
        gearInfo.payments = new HashMap<>();
        // The single payment is stored under the key that BitFormatter.firstSetMask computes from
        // its payFlags.
        gearInfo.payments.put(BitFormatter.firstSetMask(gearInfo.paymentInfo.payFlags), gearInfo.paymentInfo);
        return gearInfo;
    }

    /** The gear of gearJson and the payment of paymentJson, not yet joined: the caller groups payments by gear. */
    public static Pair<AnchorSubGearInfo, AnchorSubPaymentInfo> parse(JSONObject paymentJson, JSONObject gearJson, String gearId) {
        // Unlike parseGearInfo, this method needs both objects.
        if (paymentJson == null || gearJson == null) {
            return null;
        }
        AnchorSubGearInfo gearInfo = fromJson(gearJson, gearId);
        return new Pair<>(gearInfo, gearInfo.parsePayment(gearJson, paymentJson, null));
    }

    private static AnchorSubGearInfo fromJson(JSONObject json, String gearId) {
        AnchorSubGearInfo gearInfo = new AnchorSubGearInfo();
        gearInfo.gearId = TextUtils.isEmpty(gearId) ? json.optString("id") : gearId;
        // Only a value of exactly 1 sets these flags; optInt gives 0 for a missing key, so an
        // absent flag means false.
        gearInfo.preferred = json.optInt("preferred") == 1;
        gearInfo.special = json.optInt("special") == 1;
        gearInfo.autoRenew = json.optInt("auto_renew") == 1;
        gearInfo.sortOrder = json.optInt("sort");
        // A missing interval_count counts as 1, so {"interval_type":"year"} means one year.
        gearInfo.intervalCount = json.optInt("interval_count", 1);
        gearInfo.intervalType = IntervalType.toType(json.optString("interval_type"));
        return gearInfo;
    }

    private AnchorSubPaymentInfo parsePayment(JSONObject gearJson, JSONObject paymentJson, String buttonTitle) {
        List<String> tags = new ArrayList<>();
        JSONArray tagArray = gearJson.optJSONArray("tags");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                tags.add(tagArray.optString(i));
            }
        }
        // The payment's amount wins, and without one the gear's amount is used: payment {} with
        // gear {"amount":500} gives 500.
        int amount = paymentJson != null ? paymentJson.optInt("amount", gearJson.optInt("amount")) : gearJson.optInt("amount");
        // intervalCount must already be set, which is why both parse paths call fromJson first.
        AnchorSubPaymentInfo info = AnchorSubPaymentInfo.parsePaymentInfo(paymentJson, false, amount, intervalCount,
                buttonTitle, tags, gearJson.optString("source"));
        // price and title are assigned after parsePaymentInfo, so they replace whatever it put in
        // these two fields.
        if (paymentJson != null) {
            info.price = paymentJson.optString("price");
            info.title = paymentJson.optString("title");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gearId);
        dest.writeByte(this.preferred ? (byte) 1 : (byte) 0);
        dest.writeByte(this.special ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoRenew ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.intervalCount);
        // Written as its string code and read back through IntervalType.toType, so a null type
        // comes back as MONTH.
        dest.writeString(this.intervalType == null ? null : this.intervalType.value);
        dest.writeParcelable(this.paymentInfo, flags);
        // -1 stands for a null map and 0 for an empty one, so the reader can tell the two apart.
        int size = this.payments == null ? -1 : this.payments.size();
        dest.writeInt(size);
        if (this.payments != null) {
            // Each entry is a key int followed by its payment. HashMap iteration order does not
            // matter, since the reader rebuilds the map by key.
            for (Map.Entry<Integer, AnchorSubPaymentInfo> entry : this.payments.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
    }

    public AnchorSubGearInfo() {
    }

    public AnchorSubGearInfo(Parcel in) {
        this.gearId = in.readString();
        this.preferred = in.readByte() != 0;
        this.special = in.readByte() != 0;
        this.autoRenew = in.readByte() != 0;
        this.sortOrder = in.readInt();
        this.intervalCount = in.readInt();
        this.intervalType = IntervalType.toType(in.readString());
        this.paymentInfo = in.readParcelable(AnchorSubPaymentInfo.class.getClassLoader());
        int size = in.readInt();
        // A negative size means the map was null, and payments then stays null.
        if (size >= 0) {
            this.payments = new HashMap<>();
            for (int i = 0; i < size; i++) {
                int key = in.readInt();
                this.payments.put(key, (AnchorSubPaymentInfo) in.readParcelable(AnchorSubPaymentInfo.class.getClassLoader()));
            }
        }
    }

    public static final Parcelable.Creator<AnchorSubGearInfo> CREATOR = new Parcelable.Creator<AnchorSubGearInfo>() {
        @Override
        public AnchorSubGearInfo createFromParcel(Parcel source) {
            return new AnchorSubGearInfo(source);
        }

        @Override
        public AnchorSubGearInfo[] newArray(int size) {
            return new AnchorSubGearInfo[size];
        }
    };
}
