/*
 * Carries one social account's binding details as flat string fields and moves them between
 * Android components by Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because a Parcel has no field names and each readString takes the next value
 * written. CREATOR is what the platform calls to rebuild an instance, or an array of them, on the
 * receiving side.
 */
package com.beldetia.user.account.social.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

// 一个社交账号及其绑定信息
public class SnsAccountBO implements Parcelable {
    /**
     * Every field starts as an empty string, so a new object reads "" rather than null until set.
     * A value that came back from a Parcel may still be null if null was written.
     */
    public String snsName = "";
    public String snsType = "";
    public String platform = "";
    public String token = "";
    public String displayName = "";
    public String userId = "";
    public String openId = "";
    public String bindStatus = "";
    public String userName = "";
    public String link = "";
    public String accountId = "";
    public String account = "";
    public String accessToken = "";
    public String unionId = "";
    public String uid = "";
    public String state = "";
    public String snsUid = "";
    public String snsLink = "";
    public String snsAccessToken = "";
    public String isPublic = "";
    public String extra = "";
    public String bindId = "";
    public String status = "";
    public String snsId = "";
    public String region = "";
    public String phone = "";
    public String nickname = "";
    public String gender = "";
    public String extraInfo = "";
    public String expiresIn = "";
    public String displayState = "";
    public String avatarUrl = "";
    public String accountStatus = "";
    public String accountName = "";

    public SnsAccountBO() {
    }

    /**
     * Reads the 34 strings in exactly the order writeToParcel wrote them. Inserting a field here
     * without the same position in writeToParcel shifts every later value into the wrong field.
     */
    public SnsAccountBO(Parcel in) {
        snsName = in.readString();
        snsType = in.readString();
        platform = in.readString();
        token = in.readString();
        displayName = in.readString();
        userId = in.readString();
        openId = in.readString();
        bindStatus = in.readString();
        userName = in.readString();
        link = in.readString();
        accountId = in.readString();
        account = in.readString();
        accessToken = in.readString();
        unionId = in.readString();
        uid = in.readString();
        state = in.readString();
        snsUid = in.readString();
        snsLink = in.readString();
        snsAccessToken = in.readString();
        isPublic = in.readString();
        extra = in.readString();
        bindId = in.readString();
        status = in.readString();
        snsId = in.readString();
        region = in.readString();
        phone = in.readString();
        nickname = in.readString();
        gender = in.readString();
        extraInfo = in.readString();
        expiresIn = in.readString();
        displayState = in.readString();
        avatarUrl = in.readString();
        accountStatus = in.readString();
        accountName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor. For example, snsName is
        // first and accountName last, in both methods.
        dest.writeString(snsName);
        dest.writeString(snsType);
        dest.writeString(platform);
        dest.writeString(token);
        dest.writeString(displayName);
        dest.writeString(userId);
        dest.writeString(openId);
        dest.writeString(bindStatus);
        dest.writeString(userName);
        dest.writeString(link);
        dest.writeString(accountId);
        dest.writeString(account);
        dest.writeString(accessToken);
        dest.writeString(unionId);
        dest.writeString(uid);
        dest.writeString(state);
        dest.writeString(snsUid);
        dest.writeString(snsLink);
        dest.writeString(snsAccessToken);
        dest.writeString(isPublic);
        dest.writeString(extra);
        dest.writeString(bindId);
        dest.writeString(status);
        dest.writeString(snsId);
        dest.writeString(region);
        dest.writeString(phone);
        dest.writeString(nickname);
        dest.writeString(gender);
        dest.writeString(extraInfo);
        dest.writeString(expiresIn);
        dest.writeString(displayState);
        dest.writeString(avatarUrl);
        dest.writeString(accountStatus);
        dest.writeString(accountName);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract requires this public static field; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<SnsAccountBO> CREATOR = new Creator<SnsAccountBO>() {
        @Override
        public SnsAccountBO createFromParcel(Parcel in) {
            return new SnsAccountBO(in);
        }

        @Override
        public SnsAccountBO[] newArray(int size) {
            // newArray returns an array of nulls, which the platform fills.
            return new SnsAccountBO[size];
        }
    };
}
