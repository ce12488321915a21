package com.beldetia.user.login.presenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录方式
 */
public interface ILoginRunner {

    /**
     * 登录类型：100为未登录的默认值，1xx为第三方登录
     */
    class LOGIN_TYPE implements Parcelable {
        public int value;
        public boolean isThirdParty;
        /**
         * 是否记录登录耗时
         */
        public boolean recordStats = true;
        public boolean uploadAvatar;
        public boolean completed;
        public boolean enabled;
        public String uid;
        public String name;
        public String openId;
        public String accessToken;
        public String refreshToken;
        public String loginSecret;
        public String platformId;
        public String platformName;
        public String primaryValue;
        public String secondaryValue;
        public String detail;
        public String extra;

        public LOGIN_TYPE(int value) {
            this.value = value;
            this.isThirdParty = value > 100 && value < 200;
        }

        public LOGIN_TYPE(Parcel in) {
            value = in.readInt();
            isThirdParty = in.readInt() == 1;
            recordStats = in.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(value);
            dest.writeInt(isThirdParty ? 1 : 0);
            dest.writeInt(recordStats ? 1 : 0);
        }

        public static final Creator<LOGIN_TYPE> CREATOR = new Creator<LOGIN_TYPE>() {
            @Override
            public LOGIN_TYPE createFromParcel(Parcel in) {
                return new LOGIN_TYPE(in);
            }

            @Override
            public LOGIN_TYPE[] newArray(int size) {
                return new LOGIN_TYPE[size];
            }
        };
    }
}
