/*
 * Holds a chat-call user's profile and moves it between components, either field by field through
 * copyFrom or through a Parcel.
 */
package com.misatec.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ChatCallUserInfo implements Parcelable {
  public static final Creator<ChatCallUserInfo> CREATOR =
      new Creator<ChatCallUserInfo>() {
        @Override
        public ChatCallUserInfo createFromParcel(Parcel source) {
          return new ChatCallUserInfo(source);
        }

        @Override
        public ChatCallUserInfo[] newArray(int size) {
          return new ChatCallUserInfo[size];
        }
      };
  /**
   * The avatar bitmap is never written to the Parcel, so an instance rebuilt from a Parcel has a
   * null avatar; only copyFrom carries it across.
   */
  public Bitmap avatar;
  public String userId;
  public int gender;
  public int level;
  public String nickname = "";
  public String signature;
  public String region;
  public String location;
  public int age;
  public boolean vip;
  /**
   * Stays -1 unless a source or Parcel supplies a value.
   */
  public int rank = -1;
  public int role;
  public String tag;
  public String extra;
  public String uid;
  public String title;
  public String face;
  public String avatarUrl;
  public String portraitUrl;
  public String appRing;
  public String freeCall;
  public int price;
  public int callPrice;
  public int payer;
  public int freeSecond;
  public int goldBalance;
  public int callerId;
  public int userType;
  public int weight;
  public boolean isCaller;
  public boolean videoCall;
  public boolean videoEnabled;

  public ChatCallUserInfo() {
  }

  public String getNickname() {
    // Never returns null: a null nickname comes back as an empty string.
    return nickname == null ? "" : nickname;
  }

  /**
   * A null source leaves this object unchanged. age and extra are not copied, and nickname goes
   * through getNickname, so it never becomes null here.
   */
  public void copyFrom(ChatCallUserInfo source) {
    if (source == null) {
      return;
    }
    role = source.role;
    avatar = source.avatar;
    gender = source.gender;
    level = source.level;
    nickname = source.getNickname();
    rank = source.rank;
    userId = source.userId;
    region = source.region;
    signature = source.signature;
    tag = source.tag;
    location =  source.location;
    vip = source.vip;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order must mirror the Parcel constructor field by field, so a new field has to be
    // added at the same position in both.
    dest.writeString(userId);
    dest.writeString(signature);
    dest.writeString(region);
    dest.writeString(location);
    dest.writeInt(gender);
    dest.writeInt(level);
    dest.writeInt(age);
    dest.writeString(nickname);
    dest.writeInt(rank);
    dest.writeInt(role);
    dest.writeString(tag);
    dest.writeString(extra);
    // The boolean travels as an int, 1 for true and 0 for false, and the reader treats only 1 as
    // true.
    dest.writeInt(vip ? 1 : 0);
    dest.writeString(uid);
    dest.writeString(title);
    dest.writeString(face);
    dest.writeString(avatarUrl);
    dest.writeString(portraitUrl);
    dest.writeString(appRing);
    dest.writeString(freeCall);
    dest.writeInt(price);
    dest.writeInt(callPrice);
    dest.writeInt(payer);
    dest.writeInt(freeSecond);
    dest.writeInt(goldBalance);
    dest.writeInt(callerId);
    dest.writeInt(userType);
    dest.writeInt(weight);
    dest.writeInt(isCaller ? 1 : 0);
    dest.writeInt(videoCall ? 1 : 0);
    dest.writeInt(videoEnabled ? 1 : 0);
  }

  public ChatCallUserInfo(Parcel source) {
    userId = source.readString();
    signature = source.readString();
    region = source.readString();
    location =  source.readString();
    gender = source.readInt();
    level = source.readInt();
    age = source.readInt();
    nickname = source.readString();
    rank = source.readInt();
    role = source.readInt();
    tag = source.readString();
    extra = source.readString();
    vip = source.readInt() == 1;
    uid = source.readString();
    title = source.readString();
    face = source.readString();
    avatarUrl = source.readString();
    portraitUrl = source.readString();
    appRing = source.readString();
    freeCall = source.readString();
    price = source.readInt();
    callPrice = source.readInt();
    payer = source.readInt();
    freeSecond = source.readInt();
    goldBalance = source.readInt();
    callerId = source.readInt();
    userType = source.readInt();
    weight = source.readInt();
    isCaller = source.readInt() == 1;
    videoCall = source.readInt() == 1;
    videoEnabled = source.readInt() == 1;
  }
}
