package com.app.stranger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// 纸条详情：我的纸条、可选表情与次数
public class BubbleDetailBean implements Parcelable {
    public MyBubbleDetailBean myBubble;
    public List<BubbleEmojiItemBean> emojiList;
    public int level;
    public int bubbleId;
    public int unlockCount;
    public int totalCount;
    public int count;
    public int remaining;
    public int dailyLimit;
    public int freeReceiveNum;
    public int status;
    public int leftCount;

    public BubbleDetailBean() {
    }

    public BubbleDetailBean(Parcel in) {
        myBubble = (MyBubbleDetailBean) in.readValue(getClass().getClassLoader());
        emojiList = in.createTypedArrayList(BubbleEmojiItemBean.CREATOR);
        level = in.readInt();
        bubbleId = in.readInt();
        unlockCount = in.readInt();
        totalCount = in.readInt();
        count = in.readInt();
        remaining = in.readInt();
        dailyLimit = in.readInt();
        freeReceiveNum = in.readInt();
        leftCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(myBubble);
        dest.writeTypedList(emojiList);
        dest.writeInt(level);
        dest.writeInt(bubbleId);
        dest.writeInt(unlockCount);
        dest.writeInt(totalCount);
        dest.writeInt(count);
        dest.writeInt(remaining);
        dest.writeInt(dailyLimit);
        dest.writeInt(freeReceiveNum);
        dest.writeInt(leftCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BubbleDetailBean> CREATOR = new Creator<BubbleDetailBean>() {
        @Override
        public BubbleDetailBean createFromParcel(Parcel in) {
            return new BubbleDetailBean(in);
        }

        @Override
        public BubbleDetailBean[] newArray(int size) {
            return new BubbleDetailBean[size];
        }
    };
}
