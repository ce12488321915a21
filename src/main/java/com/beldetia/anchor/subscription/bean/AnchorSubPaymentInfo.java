/*
 * Holds one payable subscription option and builds it from a JSON object. It turns the currency
 * string and product id into a numeric payFlags code and a CurrencyType.
 * AnchorSubUserInfo.parseUserInfo reaches it through parsePaymentInfo, which sets level, duration
 * and source from its arguments and the other parsed fields from the JSON. The Parcelable methods
 * copy all twelve fields through a Parcel so the object can move between Android components, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.beldetia.anchor.subscription.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.CryptoTables;

public class AnchorSubPaymentInfo implements Parcelable {

    /**
     * Raw currency string from the JSON; parsePaymentInfo compares it with two decoded keys to
     * choose GOLD, USD or neither.
     */
    public String currency;
    public int productId;
    /**
     * Chosen by parsePaymentInfo from currency, productId and the anchor flag; each non-zero value
     * it assigns is a distinct power of two (1, 2, 4, 8, 16, 32, 64, 128), and 0 means no matching
     * combination or no JSON.
     */
    public int payFlags;
    public int level;
    public int duration;
    public AnchorSubGearInfo.CurrencyType currencyType;
    public String source;
    /**
     * Starts empty on each instance; parsePaymentInfo adds the button title first and then the
     * caller's list, so a non-empty title always sits at index 0.
     */
    public List<String> tags = new ArrayList();

    /**
     * price and title are never set by parsePaymentInfo and stay null unless assigned elsewhere,
     * yet they are still parceled.
     */
    public String price;
    public String title;
    public String name;
    public String unit;

    /**
     * Always returns a new object, never null. With a null jsonPayment only level, duration and
     * source are set, payFlags is 0 and currencyType is UNKNOW, and list is not read; when the
     * JSON is present, list must be non-null because addAll is called on it.
     */
    public static AnchorSubPaymentInfo parsePaymentInfo(JSONObject jsonPayment, boolean isAnchor, int level, int duration, String buttonTitle, List<String> list, String source) {
        AnchorSubPaymentInfo paymentInfo = new AnchorSubPaymentInfo();
        paymentInfo.level = level;
        paymentInfo.duration = duration;
        paymentInfo.source = source;

        // Stays UNKNOW unless the currency matches one of the two keys below, and is copied to the
        // field once at the end so every branch shares that assignment.
        AnchorSubGearInfo.CurrencyType currencyType = AnchorSubGearInfo.CurrencyType.UNKNOW;
        if (jsonPayment != null) {
            paymentInfo.productId = jsonPayment.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            paymentInfo.currency = jsonPayment.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            paymentInfo.name = jsonPayment.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            paymentInfo.unit = jsonPayment.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

            if (!TextUtils.isEmpty(buttonTitle)) {
                paymentInfo.tags.add(buttonTitle);
            }
            paymentInfo.tags.addAll(list);

            // Gold branch: the flag depends only on isAnchor, 2 for an anchor and 1 otherwise, and
            // productId is ignored.
            if (CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(paymentInfo.currency)) {
                currencyType = AnchorSubGearInfo.CurrencyType.GOLD;

                if (isAnchor) {
                    paymentInfo.payFlags = 2;
                } else {
                    paymentInfo.payFlags = 1;
                }

            } else if (CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(paymentInfo.currency)) {
                // USD branch: the flag is chosen by productId; for example productId 390 with
                // isAnchor false gives payFlags 64, and an unlisted id such as 2 gives 0.
                currencyType = AnchorSubGearInfo.CurrencyType.USD;
                if (paymentInfo.productId == 1) {
                    paymentInfo.payFlags = 4;

                } else if (paymentInfo.productId == 3) {
                    paymentInfo.payFlags = 16;

                } else if (paymentInfo.productId == 20) {
                    paymentInfo.payFlags = 32;

                } else if (paymentInfo.productId == 21) {
                    paymentInfo.payFlags = 8;

                } else if (paymentInfo.productId == 390) {
                    if (isAnchor) {
                        paymentInfo.payFlags = 128;
                    } else {
                        paymentInfo.payFlags = 64;
                    }
                } else {
                    paymentInfo.payFlags = 0;
                }
            } else {
                paymentInfo.payFlags = 0;
            }
        } else {
            paymentInfo.payFlags = 0;
        }

        paymentInfo.currencyType = currencyType;
        return paymentInfo;
    }

    @Override
    public String toString() {
        // Joins decoded labels with each field in declaration order; null fields print as "null".
        return CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + currency + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + productId + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + payFlags + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + level + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + duration + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + currencyType + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + source + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + tags + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + price + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + title + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + name + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + unit + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this write order must match the constructor's read
        // order exactly; a new field has to be added at the same position in both.
        dest.writeString(this.currency);
        dest.writeInt(this.productId);
        dest.writeInt(this.payFlags);
        dest.writeInt(this.level);
        dest.writeInt(this.duration);
        // A null currencyType is written as UNKNOW's value, so the reader always gets a string to
        // pass to CurrencyType.toType.
        dest.writeString((this.currencyType == null ? AnchorSubGearInfo.CurrencyType.UNKNOW : currencyType).value);
        dest.writeString(this.source);
        dest.writeStringList(this.tags);

        dest.writeString(this.price);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.unit);
    }

    public AnchorSubPaymentInfo() {
    }

    public AnchorSubPaymentInfo(Parcel in) {
        this.currency = in.readString();
        this.productId = in.readInt();
        this.payFlags = in.readInt();
        this.level = in.readInt();
        this.duration = in.readInt();
        this.currencyType = AnchorSubGearInfo.CurrencyType.toType(in.readString());
        this.source = in.readString();
        // createStringArrayList builds a new list from what writeStringList wrote, replacing the
        // list from the field initializer.
        this.tags = in.createStringArrayList();

        this.price = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.unit = in.readString();
    }

    /**
     * Static CREATOR required by Android's Parcelable contract to rebuild single instances and
     * arrays.
     */
    public static final Parcelable.Creator<AnchorSubPaymentInfo> CREATOR = new Parcelable.Creator<AnchorSubPaymentInfo>() {
        @Override
        public AnchorSubPaymentInfo createFromParcel(Parcel source) {
            return new AnchorSubPaymentInfo(source);
        }

        @Override
        public AnchorSubPaymentInfo[] newArray(int size) {
            return new AnchorSubPaymentInfo[size];
        }
    };
}
