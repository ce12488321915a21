package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

// One product of a recharge offer: its title, the coins before and with the offer, and its days
public class RechargeOffersCouponBean implements Parcelable {
    public String f;
    public long g;
    public int h;
    public int j;

    public RechargeOffersCouponBean() {
    }

    public static RechargeOffersCouponBean parse(JSONObject json) {
        RechargeOffersCouponBean bean = new RechargeOffersCouponBean();
        bean.f = json.optString("title");
        bean.g = json.optLong("originalCoins");
        bean.h = json.optInt("coins");
        bean.j = json.optInt("days");
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.f);
        dest.writeLong(this.g);
        dest.writeInt(this.h);
        dest.writeInt(this.j);
    }

    public RechargeOffersCouponBean(Parcel in) {
        this.f = in.readString();
        this.g = in.readLong();
        this.h = in.readInt();
        this.j = in.readInt();
    }

    public static final Parcelable.Creator<RechargeOffersCouponBean> CREATOR = new Parcelable.Creator<RechargeOffersCouponBean>() {
        @Override
        public RechargeOffersCouponBean createFromParcel(Parcel source) {
            return new RechargeOffersCouponBean(source);
        }

        @Override
        public RechargeOffersCouponBean[] newArray(int size) {
            return new RechargeOffersCouponBean[size];
        }
    };
}
