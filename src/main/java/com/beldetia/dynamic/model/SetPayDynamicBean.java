/*
 * Describes a paid dynamic post: pay type, order, title, cover, content, price, duration, start
 * and end times, status, remark and the poster's DynamicFeedUserInfo. toJson flattens it into a
 * JSON string with the user info nested as a child object. The Parcelable methods copy the same
 * fields through a Parcel in one fixed order.
 */
package com.beldetia.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayDynamicBean implements Parcelable {

    public int payType;
    public String orderId;
    public String title;
    public String coverUrl;
    public String content;
    public String price;
    public int duration;
    public String startTime;
    public String endTime;
    public int status;
    public String remark;
    public DynamicFeedUserInfo userInfo;

    public SetPayDynamicBean() {
    }


    /**
     * Each key comes from CryptoTables.tableL.decode. A JSONException from any put is caught and
     * logged, and the method then returns an empty string instead of throwing, so callers never
     * get partial JSON.
     */
    public static String toJson(SetPayDynamicBean bean) {
        try {
            JSONObject json = new JSONObject();
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{53, -23}), bean.payType);
            // org.json's put with a null value removes the key, so null string fields are left out
            // of the output while the int fields are always written.
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.price);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.orderId);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.title);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.coverUrl);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.content);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.duration);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.startTime);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.endTime);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.status);
            json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.remark);
            // The nested user object is added only when userInfo is set; otherwise the output has
            // no user entry at all.
            if (bean.userInfo != null) {
                JSONObject userInfoJson = new JSONObject();
                userInfoJson.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.userInfo.face);
                userInfoJson.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.userInfo.uid);
                userInfoJson.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.userInfo.nickName);
                userInfoJson.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), bean.userInfo.sex);
                json.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), userInfoJson);
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly: ints and strings interleave, and
     * a mismatch would read wrong types into later fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payType);
        dest.writeString(this.orderId);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.content);
        dest.writeString(this.price);
        dest.writeInt(this.duration);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.status);
        dest.writeString(this.remark);
        // userInfo is written as a nested parcelable, so it may be null; the constructor rebuilds
        // it with DynamicFeedUserInfo's class loader.
        dest.writeParcelable(this.userInfo, flags);
    }

    public SetPayDynamicBean(Parcel in) {
        this.payType = in.readInt();
        this.orderId = in.readString();
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.content = in.readString();
        this.price = in.readString();
        this.duration = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.status = in.readInt();
        this.remark = in.readString();
        this.userInfo = (DynamicFeedUserInfo) in.readParcelable(DynamicFeedUserInfo.class.getClassLoader());
    }

    public static final Creator<SetPayDynamicBean> CREATOR = new Creator<SetPayDynamicBean>() {
        public SetPayDynamicBean createFromParcel(Parcel source) {
            return new SetPayDynamicBean(source);
        }

        public SetPayDynamicBean[] newArray(int size) {
            return new SetPayDynamicBean[size];
        }
    };
}
