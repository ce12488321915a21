/*
 * Holds a chat-call room's id, start and end times, status and two stream URLs, and carries them
 * across Parcel boundaries.
 */
package com.misatec.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatCallRoomInfo implements Parcelable {
  public static final Creator<ChatCallRoomInfo> CREATOR =
      new Creator<ChatCallRoomInfo>() {
        @Override
        public ChatCallRoomInfo createFromParcel(Parcel source) {
          return new ChatCallRoomInfo(source);
        }

        @Override
        public ChatCallRoomInfo[] newArray(int size) {
          return new ChatCallRoomInfo[size];
        }
      };
  public String roomId;
  public long startTime;
  public long endTime;
  public int status;
  public String url;
  public String altUrl;
  public String vid;
  public String initiateUid;
  public String acceptUid;
  public String callerId;
  public String receiverId;
  public int price;
  public int role;

  public ChatCallRoomInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order must match the Parcel constructor exactly: roomId, startTime, endTime, url,
    // altUrl, status, then the call's vid, user ids, price and role.
    dest.writeString(roomId);
    dest.writeLong(startTime);
    dest.writeLong(endTime);
    dest.writeString(url);
    dest.writeString(altUrl);
    dest.writeInt(status);
    dest.writeString(vid);
    dest.writeString(initiateUid);
    dest.writeString(acceptUid);
    dest.writeString(callerId);
    dest.writeString(receiverId);
    dest.writeInt(price);
    dest.writeInt(role);
  }

  public ChatCallRoomInfo(Parcel source) {
    roomId = source.readString();
    startTime = source.readLong();
    endTime = source.readLong();
    url = source.readString();
    altUrl = source.readString();
    status = source.readInt();
    vid = source.readString();
    initiateUid = source.readString();
    acceptUid = source.readString();
    callerId = source.readString();
    receiverId = source.readString();
    price = source.readInt();
    role = source.readInt();
  }
}
