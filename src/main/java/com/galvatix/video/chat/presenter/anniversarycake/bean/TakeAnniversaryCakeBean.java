package com.galvatix.video.chat.presenter.anniversarycake.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to taking a piece of the anniversary cake: its code (1 and -1 show the reward,
 * -2 and -3 refuse), the cake's take result and the coins won.
 */
public class TakeAnniversaryCakeBean implements Parcelable {
    public int code;
    public int status;
    public String takeResult;
    public String coins;

    public static final Creator<TakeAnniversaryCakeBean> CREATOR = new Creator<TakeAnniversaryCakeBean>() {
        @Override
        public TakeAnniversaryCakeBean createFromParcel(Parcel in) {
            TakeAnniversaryCakeBean bean = new TakeAnniversaryCakeBean();
            bean.code = in.readInt();
            bean.status = in.readInt();
            bean.takeResult = in.readString();
            bean.coins = in.readString();
            return bean;
        }

        @Override
        public TakeAnniversaryCakeBean[] newArray(int size) {
            return new TakeAnniversaryCakeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(status);
        dest.writeString(takeResult);
        dest.writeString(coins);
    }
}
