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

  public ChatCallRoomInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order must match the Parcel constructor exactly: roomId, startTime, endTime, url,
    // altUrl, status. Status goes last even though it is declared before the URLs.
    dest.writeString(roomId);
    dest.writeLong(startTime);
    dest.writeLong(endTime);
    dest.writeString(url);
    dest.writeString(altUrl);
    dest.writeInt(status);
  }

  public ChatCallRoomInfo(Parcel source) {
    roomId = source.readString();
    startTime = source.readLong();
    endTime = source.readLong();
    url = source.readString();
    altUrl = source.readString();
    status = source.readInt();
  }
}
