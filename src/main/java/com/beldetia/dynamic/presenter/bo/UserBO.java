/*
 * Holds a user's profile for the dynamic presenter layer and passes it through Parcels. String
 * fields start as empty strings and rank as -1, and equality depends only on uid. The VIP flag
 * crosses the parcel as a string: writeToParcel picks one of two XOR-decoded strings by isVip, and
 * the Parcel constructor sets isVip when the string it reads equals a third decoded string.
 */
package com.beldetia.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UserBO implements Parcelable {
    public String uid = "";
    public String nickName = "";
    public String avatarUrl = "";
    public String signature = "";
    public String location = "";
    public String shortId = "";

    public int userType;

    public int level = 0;

    public boolean isVip = false;

    public List<String> tags = new ArrayList<>();

    public int rank = -1;

    public String remark = "";

    public UserBO() {
    }

    @Override
    public boolean equals(Object obj) {
        // Two users are equal when their uid values match; TextUtils.equals treats two null uids
        // as equal, and every other field is ignored.
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof UserBO)) {
            return false;
        }

        return TextUtils.equals(uid, ((UserBO) obj).uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the same order the Parcel constructor reads them: userType, six
        // strings, level, the VIP string, tags, rank and remark.
        dest.writeInt(userType);
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeString(signature);
        dest.writeString(location);
        dest.writeString(shortId);
        dest.writeInt(level);
        // The VIP flag is written as an XOR-decoded string
        String vipFlag;
        if (isVip) {
            byte[] data = {-64};
            byte[] key = {-15, -118};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            // Each data byte is XORed in place with the key byte at keyIndex, which wraps to 0 at
            // the key length; with one data byte, only the first key byte is used.
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            vipFlag = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {-112};
            byte[] key = {-96, -7};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            vipFlag = new String(data, StandardCharsets.UTF_8);
        }
        dest.writeString(vipFlag);
        dest.writeStringList(tags);
        dest.writeInt(rank);
        dest.writeString(remark);
    }

    public UserBO(Parcel in) {
        this.userType = in.readInt();
        this.uid = in.readString();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
        this.signature = in.readString();
        this.location = in.readString();
        this.shortId = in.readString();
        this.level = in.readInt();
        // The VIP string is read at the same position writeToParcel wrote it, right after level.
        String vipFlag = in.readString();
        byte[] data = {-36};
        byte[] key = {-19, -119};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        // isVip becomes true only on an exact match with the decoded string; any other value read
        // leaves it false.
        this.isVip = vipFlag.equals(new String(data, StandardCharsets.UTF_8));
        // createStringArrayList builds a fresh list from the parcel, replacing the default list
        // set by the field initializer.
        this.tags = in.createStringArrayList();
        this.rank = in.readInt();
        this.remark = in.readString();
    }

    public static final Creator<UserBO> CREATOR = new Creator<UserBO>() {
        @Override
        public UserBO createFromParcel(Parcel source) {
            return new UserBO(source);
        }

        @Override
        public UserBO[] newArray(int size) {
            return new UserBO[size];
        }
    };
}
