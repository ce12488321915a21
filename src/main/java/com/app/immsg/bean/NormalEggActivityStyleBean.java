package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 砸蛋活动弹窗的样式：背景、按钮和各处图片，以及文字颜色
public class NormalEggActivityStyleBean implements Parcelable {
    public String bgImageUrl;
    public String btnBgImageUrl;
    public String align;
    public String horizontalOffset;
    public String verticalOffset;
    public String sizePercentage;
    public String topImage;
    public String middleImage;
    public String bottomImage;
    public String titleImage;
    public String contentImage;
    public String textColor;

    public NormalEggActivityStyleBean() {
    }

    public NormalEggActivityStyleBean(Parcel in) {
        bgImageUrl = in.readString();
        btnBgImageUrl = in.readString();
        align = in.readString();
        horizontalOffset = in.readString();
        verticalOffset = in.readString();
        sizePercentage = in.readString();
        topImage = in.readString();
        middleImage = in.readString();
        bottomImage = in.readString();
        titleImage = in.readString();
        contentImage = in.readString();
        textColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bgImageUrl);
        dest.writeString(btnBgImageUrl);
        dest.writeString(align);
        dest.writeString(horizontalOffset);
        dest.writeString(verticalOffset);
        dest.writeString(sizePercentage);
        dest.writeString(topImage);
        dest.writeString(middleImage);
        dest.writeString(bottomImage);
        dest.writeString(titleImage);
        dest.writeString(contentImage);
        dest.writeString(textColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NormalEggActivityStyleBean> CREATOR = new Creator<NormalEggActivityStyleBean>() {
        @Override
        public NormalEggActivityStyleBean createFromParcel(Parcel in) {
            return new NormalEggActivityStyleBean(in);
        }

        @Override
        public NormalEggActivityStyleBean[] newArray(int size) {
            return new NormalEggActivityStyleBean[size];
        }
    };
}
