package com.galvatix.video.chat.request.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoTopicInfo implements Parcelable {

    public int id;
    public int topicId;
    public int type;
    public int groupId;
    public int categoryId;
    public int primaryId;
    public int secondaryId;
    public int pageType;
    public int topicType;
    public int c;
    public int h;
    public String name;
    public String topicName;
    public String title;
    public String detail;
    public String text;
    public String link;
    public String iconUrl;
    public String textColor;
    public String bgColor;
    public String imageUrl;
    public String childId;
    public String childName;
    public String childTag;
    public String d;
    public String e;
    public String i;
    public boolean selected;
    public boolean shown;
    public boolean hot;
    public boolean isDefault;
    public List<String> labels = new ArrayList<>();
    /** The text a multi-select tag shows, and whether a single-select tag shows its badge (1). */
    public String label;
    public int badgeFlag;
    /** The tip shown once when the topic is picked. */
    public String tipTitle;
    public String tipMessage;
    public String tipButtonText;

    public static final Creator<VideoTopicInfo> CREATOR = new Creator<VideoTopicInfo>() {
        @Override
        public VideoTopicInfo createFromParcel(Parcel parcel) {
            return new VideoTopicInfo(parcel);
        }

        @Override
        public VideoTopicInfo[] newArray(int size) {
            return new VideoTopicInfo[size];
        }
    };

    public VideoTopicInfo() {
    }

    public VideoTopicInfo(Parcel parcel) {
        int[] ints = parcel.createIntArray();
        id = ints[0];
        topicId = ints[1];
        type = ints[2];
        groupId = ints[3];
        categoryId = ints[4];
        primaryId = ints[5];
        secondaryId = ints[6];
        pageType = ints[7];
        topicType = ints[8];
        c = ints[9];
        h = ints[10];
        String[] strings = parcel.createStringArray();
        name = strings[0];
        topicName = strings[1];
        title = strings[2];
        detail = strings[3];
        text = strings[4];
        link = strings[5];
        iconUrl = strings[6];
        textColor = strings[7];
        bgColor = strings[8];
        imageUrl = strings[9];
        childId = strings[10];
        childName = strings[11];
        childTag = strings[12];
        d = strings[13];
        e = strings[14];
        i = strings[15];
        boolean[] flags = parcel.createBooleanArray();
        selected = flags[0];
        shown = flags[1];
        hot = flags[2];
        isDefault = flags[3];
        parcel.readStringList(labels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeIntArray(new int[]{id, topicId, type, groupId, categoryId, primaryId, secondaryId, pageType, topicType, c, h});
        parcel.writeStringArray(new String[]{name, topicName, title, detail, text, link, iconUrl, textColor, bgColor,
                imageUrl, childId, childName, childTag, d, e, i});
        parcel.writeBooleanArray(new boolean[]{selected, shown, hot, isDefault});
        parcel.writeStringList(labels);
    }

    // Two topics are the same topic when their ids and names agree.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoTopicInfo)) {
            return false;
        }
        VideoTopicInfo other = (VideoTopicInfo) o;
        return id == other.id && topicId == other.topicId && primaryId == other.primaryId
                && secondaryId == other.secondaryId && Objects.equals(name, other.name)
                && Objects.equals(topicName, other.topicName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, topicId, primaryId, secondaryId, name, topicName);
    }
}
