package app.session;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo2 implements Parcelable {
    public String userId;
    public String nickname;
    public String avatar;
    public String coverUrl;
    public String intro;
    public long sequenceId;
    public long checksum;
    public String signature = "";
    public String region;
    public int age;
    public int level;
    public String type;
    public String appId;
    public String authCode;
    public String channel;
    public String platform;
    public String pageSource;
    public String sourceTag;
    public String reportTag;
    public String reportExtra;
    public int statusFlag;

    public UserInfo2() {
    }

    public UserInfo2(Parcel parcel) {
        userId = parcel.readString();
        nickname = parcel.readString();
        avatar = parcel.readString();
        coverUrl = parcel.readString();
        intro = parcel.readString();
        sequenceId = parcel.readLong();
        checksum = parcel.readLong();
    }

    public static long computeHash(String value) {
        long hash = 0;
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                hash = hash * 31 + value.charAt(i);
            }
        }
        return hash;
    }

    public static long hash(String value) {
        return computeHash(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(userId);
        parcel.writeString(nickname);
        parcel.writeString(avatar);
        parcel.writeString(coverUrl);
        parcel.writeString(intro);
        parcel.writeLong(sequenceId);
        parcel.writeLong(checksum);
    }
}
