package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 砸蛋活动弹窗的文字：标题、副标题及其颜色、奖励和按钮文字
public class NormalEggActivityTextBean implements Parcelable {
    public String titleText;
    public String titleTextColor;
    public String subTitleText;
    public String subTitleTextColor;
    public int giftCount;
    public String title;
    public String description;
    public String rewardName;
    public String buttonText;
    public int coinCount;

    public NormalEggActivityTextBean() {
    }

    public NormalEggActivityTextBean(Parcel in) {
        titleText = in.readString();
        titleTextColor = in.readString();
        subTitleText = in.readString();
        subTitleTextColor = in.readString();
        giftCount = in.readInt();
        title = in.readString();
        description = in.readString();
        rewardName = in.readString();
        buttonText = in.readString();
        coinCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleText);
        dest.writeString(titleTextColor);
        dest.writeString(subTitleText);
        dest.writeString(subTitleTextColor);
        dest.writeInt(giftCount);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(rewardName);
        dest.writeString(buttonText);
        dest.writeInt(coinCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NormalEggActivityTextBean> CREATOR = new Creator<NormalEggActivityTextBean>() {
        @Override
        public NormalEggActivityTextBean createFromParcel(Parcel in) {
            return new NormalEggActivityTextBean(in);
        }

        @Override
        public NormalEggActivityTextBean[] newArray(int size) {
            return new NormalEggActivityTextBean[size];
        }
    };
}
