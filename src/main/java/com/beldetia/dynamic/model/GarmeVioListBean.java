/*
 * Holds one reward-list entry for a user: ids, face, nickname, sex, total reward count, last
 * update time and a ThemeStyle marquee. It is Serializable, and its JSON nickname key is mapped
 * through Gson's SerializedName. It also offers a Parcel constructor with a CREATOR that rebuilds
 * an entry from a parcel.
 */
package com.beldetia.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.session.ThemeStyle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GarmeVioListBean implements Serializable {

    private String uid;

    private String shortId;

    private String face;

    /**
     * Gson reads and writes this field under the lowercase key nickname rather than the field
     * name.
     */
    @SerializedName("nickname")
    private String nickName;

    private int totalRewardCount;

    private int sex;

    private long lastUpdateTime;

    private ThemeStyle marquee;


    public GarmeVioListBean() {

    }

    public String getFace() {
        return this.face;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public ThemeStyle getMarquee() {
        return this.marquee;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getSex() {
        return this.sex;
    }

    public String getShortId() {
        return this.shortId;
    }

    public int getTotalRewardCount() {
        return this.totalRewardCount;
    }

    public String getUid() {
        return this.uid;
    }

    public void setFace(String paramString) {
        this.face = paramString;
    }

    public void setLastUpdateTime(long paramLong) {
        this.lastUpdateTime = paramLong;
    }

    public void setMarquee(ThemeStyle paramBubbleBean) {
        this.marquee = paramBubbleBean;
    }

    public void setNickName(String paramString) {
        this.nickName = paramString;
    }

    public void setSex(int paramInt) {
        this.sex = paramInt;
    }

    public void setShortId(String paramString) {
        this.shortId = paramString;
    }

    public void setTotalRewardCount(int paramInt) {
        this.totalRewardCount = paramInt;
    }

    public void setUid(String paramString) {
        this.uid = paramString;
    }

    /**
     * Reads uid, face, sex, nickName, totalRewardCount, shortId, lastUpdateTime and marquee in
     * that fixed order; any writer of the parcel must use the same order and types, or later
     * fields are read from the wrong bytes.
     */
    public GarmeVioListBean(Parcel in) {
        this.uid = in.readString();
        this.face = in.readString();
        this.sex = in.readInt();
        this.nickName = in.readString();
        this.totalRewardCount = in.readInt();
        this.shortId = in.readString();
        this.lastUpdateTime = in.readLong();
        // Uses ThemeStyle's class loader so the nested parcelable can be resolved; a null written
        // in its place comes back as null.
        this.marquee = (ThemeStyle) in.readParcelable(ThemeStyle.class.getClassLoader());
    }

    public static final Parcelable.Creator<GarmeVioListBean> CREATOR = new Parcelable.Creator<GarmeVioListBean>() {
        public GarmeVioListBean createFromParcel(Parcel source) {
            return new GarmeVioListBean(source);
        }

        public GarmeVioListBean[] newArray(int size) {
            return new GarmeVioListBean[size];
        }
    };
}
