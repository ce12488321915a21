package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// A time-limited recharge offer for one user: its price in coins, how it is paid, its products
// and the seconds left
public class RechargeOffersBean implements Parcelable {
    // Price of the offer in coins.
    public long d;
    // 1 when the offer is paid with coins.
    public int f;
    // Seconds left when the offer was received.
    public long g;
    public List<RechargeOffersCouponBean> i = new ArrayList<>();
    public long remainingSeconds;
    public boolean active;
    // Token of the user the offer was sent for.
    public String token;

    public RechargeOffersBean() {
    }

    public static RechargeOffersBean fromJson(String json, String token) {
        try {
            return parse(new JSONObject(json), token);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static RechargeOffersBean parse(JSONObject json, String token) {
        RechargeOffersBean bean = new RechargeOffersBean();
        bean.token = token;
        bean.d = json.optLong("coins");
        bean.f = json.optInt("payType");
        bean.g = json.optLong("countdown");
        bean.remainingSeconds = bean.g;
        bean.active = bean.remainingSeconds > 0;
        JSONArray coupons = json.optJSONArray("coupons");
        if (coupons != null) {
            for (int index = 0; index < coupons.length(); index++) {
                JSONObject item = coupons.optJSONObject(index);
                if (item != null) {
                    bean.i.add(RechargeOffersCouponBean.parse(item));
                }
            }
        }
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.d);
        dest.writeInt(this.f);
        dest.writeLong(this.remainingSeconds);
        dest.writeTypedList(this.i);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.token);
    }

    public RechargeOffersBean(Parcel in) {
        this.d = in.readLong();
        this.f = in.readInt();
        this.remainingSeconds = in.readLong();
        this.g = this.remainingSeconds;
        in.readTypedList(this.i, RechargeOffersCouponBean.CREATOR);
        this.active = in.readByte() != 0;
        this.token = in.readString();
    }

    public static final Parcelable.Creator<RechargeOffersBean> CREATOR = new Parcelable.Creator<RechargeOffersBean>() {
        @Override
        public RechargeOffersBean createFromParcel(Parcel source) {
            return new RechargeOffersBean(source);
        }

        @Override
        public RechargeOffersBean[] newArray(int size) {
            return new RechargeOffersBean[size];
        }
    };
}
