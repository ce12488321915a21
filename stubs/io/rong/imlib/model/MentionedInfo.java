// Small working replacement for the RongCloud IM SDK's MentionedInfo (io.rong.imlib.model), which no
// registry serves: whom a group message mentions (everyone, or the listed users), writable to a Parcel.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import java.util.List;

public class MentionedInfo implements Parcelable {
    public enum MentionedType {
        ALL,
        PART
    }

    private final MentionedType type;
    private final List<String> userIdList;
    final String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, type == null ? null : type.ordinal());
        ParcelUtils.writeListToParcel(dest, userIdList);
        ParcelUtils.writeToParcel(dest, mentionedContent);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            Integer type = ParcelUtils.readIntFromParcel(in);
            return new MentionedInfo(type == null ? null : MentionedType.values()[type],
                    ParcelUtils.readListFromParcel(in, String.class), ParcelUtils.readFromParcel(in));
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
