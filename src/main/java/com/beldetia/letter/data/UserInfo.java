/*
 * Holds one chat contact's or room's profile and chat state as public mutable fields, and passes
 * it across Android Parcel boundaries. Factory methods build instances from a UserProfile or
 * LoginInfo. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order with the same primitive widths, and clone copies that same set one field at a time.
 * Equality and hashing follow userId, so hash-based collections match entries by id rather than by
 * identity.
 */
package com.beldetia.letter.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.session.ProfileHolder;
import app.session.ShopStatus;
import app.session.ThemeStyle;
import app.session.UserProfile;
import session.LoginInfo;
import text.ByteStrings;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UserInfo implements Parcelable {

    /**
     * These String fields start as empty strings rather than null, so a default-constructed
     * instance reads "" for them. The Parcel constructor replaces them with whatever readString
     * returns, which may be null.
     */
    public String nickname = "";    // nickname
    public String userId = "";    // userId
    public String account = "";    // 账号
    public String avatarUrl = ""; // 头像URL
     public String alias = "";    // alias
      public String memo = "";    // memo
      /**
       * maxCount starts at 100 and tagType at 2 instead of zero. fromProfile overwrites tagType
       * from the profile, but fromLoginInfo keeps both defaults.
       */
      public int maxCount = 100;     // maxCount
      public String province = "";     // province
      public String city = "";     // city
      public String signature = "";     // signature
      public int fansCount = 0;   // 粉丝数量
     public int followCount = 0;  // 关注数量
     public int pendingCount = 0;    // pendingCount
    public String roomName = "";
    public String roomIcon = "";
    public String roomNotice = "";
    public String roomDesc = "";
    public int leftCount = 0;
    public int rightCount = 0;
    public int tagType = 2;

    /**
     * From here to themeStyle the fields start at Java defaults (0, false, null) until a factory,
     * a setter or the Parcel constructor assigns them.
     */
    public int level;
    public int gender;
    public int age;
    public int vipLevel;
    public long lastActive;
    public int groupCount;
    public int rank;
    public int score;
    public long createTime;
    public long updateTime;
    public boolean online;
    public long joinTime;
    public int unreadNum;
    public int msgCount;
    public int priority;
    public int msgType;        // msgType
    public boolean muted;
     public boolean pinned;      // pinned
     public boolean blocked;     // blocked
    public int roomType;        // roomType
    public boolean verified;    // verified
     public String tag;         // tag
    public int tagIndex;        // tagIndex
    public long updateStamp;
    public int sortOrder;       // sortOrder
    public int stickTop;
    public int extraLevel;
    public int questionType;
    public int nextLevel;
    public long deadline;
    public String remark;
    public int type;
    public int extraFlag;       // 额外标记
     public boolean silent;       // silent
    public int stateA;
    public int stateB;
    /**
     * These references and themeStyle are Parcelable objects written with writeParcelable. clone
     * shares them with the copy instead of duplicating them.
     */
    public NoteChatInfo noteInfo;
    public ShopStatus.ShowSwitch showSwitch;  // 显示开关
     public boolean hidden;         // hidden

    public ThemeStyle themeStyle;

    /**
     * Returns null for a null profile; otherwise copies the profile's identity, level, room and
     * decoration values into a fresh instance.
     */
    public static UserInfo fromProfile(UserProfile profile) {
        UserInfo info = null;
        if (profile != null) {
            info = new UserInfo();
            info.userId = profile.userId;
            // In private mode vipLevel takes the fixed value 50008 instead of profile.vipType, and
            // verified below is set from the same check.
            info.vipLevel = profile.isPrivateMode() ? 50008 : profile.vipType;
            info.avatarUrl = profile.avatar;
            info.age = (int) (profile.age);
            info.account = profile.account;
            info.gender = profile.age;
            info.level = Integer.parseInt(profile.gender);
            info.roomName = profile.roomTitle;
            info.verified = profile.isPrivateMode();

            info.leftCount = profile.frameLevel;
            info.rightCount = profile.badgeLevel;
            info.tagType = profile.tagType;
            info.questionType = profile.questionType;
            // stateA, silent and stateB are written explicitly as 0, false and 0, so a
            // profile-built instance always starts in that state.
            info.stateA = 0;
            info.silent = false;
            info.stateB = 0;
            // The isEmpty check skips null or "" before parseInt. Example: "12" sets unreadNum to
            // 12, while "" leaves it at 0.
            if (!TextUtils.isEmpty(profile.unreadNum)) {
                try {
                    info.unreadNum = Integer.parseInt(profile.unreadNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return info;
                }
            }
            // themeStyle comes from the avatar frame's payInfo when that frame info is present,
            // and is null otherwise.
            ProfileHolder.ResponseInfo responseInfo = profile.avatarFrameInfo;
            info.themeStyle = responseInfo != null ? responseInfo.payInfo : null;
        }
        return info;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each read must use the same
     * primitive width: readInt for writeInt, readByte for writeByte. One mismatch shifts every
     * later read onto the wrong bytes.
     */
    public UserInfo(Parcel in) {
        nickname = in.readString();
        userId = in.readString();
        account = in.readString();
        avatarUrl = in.readString();
        level = in.readInt();
        gender = in.readInt();
        age = in.readInt();
        vipLevel = in.readInt();
        lastActive = in.readLong();
        alias = in.readString();
        maxCount = in.readInt();
        groupCount = in.readInt();
        rank = in.readInt();
        signature = in.readString();
        score = in.readInt();
        createTime = in.readLong();
        province = in.readString();
        city = in.readString();
        updateTime = in.readLong();
        fansCount = in.readInt();
        followCount = in.readInt();
        // online was written with writeInt, so it is read back as an int; any nonzero value means
        // true.
        online = in.readInt() != 0;
        pendingCount = in.readInt();
        joinTime = in.readLong();
        unreadNum = in.readInt();
        msgCount = in.readInt();
        priority = in.readInt();
        msgType = in.readInt();
        // muted, pinned, blocked and verified travel as single bytes, unlike online, silent and
        // hidden, which travel as ints.
        muted = (in.readByte() != 0);
        pinned = (in.readByte() != 0);
        blocked = (in.readByte() != 0);
        roomName = in.readString();
        roomType = in.readInt();
        roomIcon = in.readString();
        roomNotice = in.readString();
        roomDesc = in.readString();
        verified = (in.readByte() != 0);
        leftCount = in.readInt();
        rightCount = in.readInt();
        tagType = in.readInt();
        tag = in.readString();
        tagIndex = in.readInt();
        updateStamp = in.readLong();
        sortOrder = in.readInt();
        stickTop = in.readInt();
        extraLevel = in.readInt();
        questionType = in.readInt();
        nextLevel = in.readInt();
        deadline = in.readLong();
        remark = in.readString();
        type = in.readInt();
        memo = in.readString();

        // Each class loader passed to readParcelable must be able to load the concrete class that
        // writeToParcel stored for that field.
        themeStyle = in.readParcelable(ThemeStyle.class.getClassLoader());
        extraFlag = in.readInt();
        // silent and hidden count as true only when the stored int is exactly 1, matching the 1 or
        // 0 that writeToParcel writes.
        silent = in.readInt() == 1;
        stateA = in.readInt();
        stateB = in.readInt();

        noteInfo = in.readParcelable(NoteChatInfo.class.getClassLoader());
        showSwitch = in.readParcelable(ShopStatus.ShowSwitch.class.getClassLoader());
        hidden = in.readInt() == 1;

        // extraJson is the last value read, mirroring the last write in writeToParcel. Any new
        // field added to both methods belongs after it.
        extraJson = in.readString();
    }

    /**
     * extraJson is declared after the Parcel constructor, yet it takes part in parcelling and
     * clone like the fields above.
     */
    public String extraJson;

    /**
     * None of the fields from here to rowCount is written by writeToParcel, read by the Parcel
     * constructor or copied by clone. After a Parcel round trip or a clone they hold Java
     * defaults. Any new field that must survive needs matching lines in all three places.
     */
    public String uid;
    public String id;
    public String targetId;
    public String name;
    public String nick;
    public String avatar;
    public String title;
    public String url;
    public ThemeStyle badge;
    public String legionName;
    public int vipRank;
    public int honorLevel;
    public int fimilyTotalNum;
    public int badgeIndex;
    public ThemeStyle theme;
    public String groupId;
    public String groupName;
    public String groupTitle;
    public String groupIcon;
    public String icon;
    public String iconUrl;
    public String logoUrl;
    public String note;
    public String ownerId;
    public String linkedGroupId;
    public String localId;
    public int groupType;
    public int sessionType;
    public int category;
    public int chatFlag;
    public int order;
    public int relation;
    public int role;
    public int state;
    public int status;
    public int userType;
    public int verifyType;
    public int callMode;
    public int liveStatus;
    public int fans;
    public int followStatus;
    public int noticeMode;
    public int messageFlag;
    public int weight;
    public int location;
    public String country;
    public String region;
    public String birthday;
    public String school;
    public String photoList;
    public String tagList;
    public String profileExtra;
    public String decorations;
    public String extra;
    public String extraInfo;
    public String source;
    public String currency;
    public String chatJson;
    public String userCard;
    public String lastMessage;
    public String lastMsg;
    public long lastTime;
    public long time;
    public boolean isSystem;
    public boolean isUpgraded;
    public boolean isVerified;
    public boolean loading;
    public boolean onFirstPage;
    public int enabledState;
    public int visibleState;
    public int rowCount;

    /**
     * Leaves every field at its initializer or Java default. The factories and the Parcel
     * constructor fill fields in afterwards.
     */
    public UserInfo() {
    }

    /**
     * Delegates to fromProfile, so a null profile yields null.
     */
    public static UserInfo fromUserProfile(UserProfile profile) {
        return fromProfile(profile);
    }

    /**
     * Dereferences loginInfo at once, so the argument must not be null. Only userId, nickname,
     * level, vipLevel and gender are set.
     */
    public static UserInfo fromLoginInfo(LoginInfo loginInfo) {
        UserInfo info = new UserInfo();
        info.userId = loginInfo.userId;
        info.nickname = loginInfo.nickname;
        // level is narrowed with an int cast, which drops any part that does not fit an int.
        info.level = (int) loginInfo.level;
        info.vipLevel = loginInfo.vipLevel;
        info.gender = loginInfo.gender;
        return info;
    }

    /**
     * Another entry point to fromProfile with the same null handling.
     */
    public static UserInfo fromBean(UserProfile profile) {
        return fromProfile(profile);
    }

    /**
     * Null-safe check; true only for a non-null instance whose type is exactly 2.
     */
    public static boolean isTypeSpecial(UserInfo info) {
        return info != null && info.type == 2;
    }

    /**
     * Builds a new instance and copies the same field set that the Parcel methods cover, without
     * calling Object.clone. The fields declared after extraJson are not copied.
     */
    @Override
    public UserInfo clone() {
        UserInfo userInfo = new UserInfo();
        userInfo.nickname = this.nickname;
        userInfo.avatarUrl = this.avatarUrl;
        userInfo.account = this.account;
        userInfo.level = this.level;
        userInfo.userId = this.userId;
        userInfo.alias = this.alias;
        userInfo.vipLevel = this.vipLevel;
        userInfo.lastActive = this.lastActive;
        userInfo.age = this.age;
        userInfo.gender = this.gender;
        userInfo.maxCount = this.maxCount;
        userInfo.groupCount = this.groupCount;
        userInfo.rank = this.rank;
        userInfo.signature = this.signature;
        userInfo.score = this.score;
        userInfo.createTime = this.createTime;
        userInfo.province = this.province;
        userInfo.city = this.city;
        userInfo.updateTime = this.updateTime;
        userInfo.fansCount = this.fansCount;
        userInfo.followCount = this.followCount;
        userInfo.online = this.online;
        userInfo.pendingCount = this.pendingCount;
        userInfo.joinTime = this.joinTime;
        userInfo.unreadNum = this.unreadNum;
        userInfo.msgCount = this.msgCount;
        userInfo.priority = this.priority;
        userInfo.msgType = this.msgType;
        userInfo.muted = this.muted;
        userInfo.pinned = this.pinned;
        userInfo.blocked = this.blocked;
        userInfo.roomName = this.roomName;
        userInfo.roomType = this.roomType;
        userInfo.roomNotice = this.roomNotice;
        userInfo.roomIcon = this.roomIcon;
        userInfo.roomDesc = this.roomDesc;
        userInfo.verified = this.verified;
        userInfo.leftCount = this.leftCount;
        userInfo.rightCount = this.rightCount;
        userInfo.tagType = this.tagType;
        userInfo.tag = this.tag;
        userInfo.tagIndex = this.tagIndex;
        userInfo.updateStamp = this.updateStamp;
        userInfo.sortOrder = this.sortOrder;
        userInfo.stickTop = this.stickTop;
        userInfo.extraLevel = this.extraLevel;
        userInfo.questionType = this.questionType;
        userInfo.deadline = this.deadline;
        userInfo.nextLevel = this.nextLevel;
        userInfo.remark = this.remark;
        userInfo.type = this.type;
        userInfo.memo = this.memo;
        // themeStyle, noteInfo and showSwitch are copied by reference, so changes made through
        // them show in both the original and the copy.
        userInfo.themeStyle = this.themeStyle;
        userInfo.extraFlag = this.extraFlag;
        userInfo.silent = this.silent;
        userInfo.stateB = this.stateB;
        userInfo.stateA = this.stateA;

        userInfo.noteInfo = this.noteInfo;
        userInfo.showSwitch = this.showSwitch;
        userInfo.hidden = this.hidden;
        userInfo.extraJson = this.extraJson;
        return userInfo;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * With a non-null userId, two instances are equal when their userId strings match, whatever
     * their other fields hold. Example: two entries with userId "u1" but different nicknames
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof UserInfo)) {
            return false;
        }
        // If the other instance's userId is null, String.equals returns false here.
        if (userId != null) {
            return userId.equals(((UserInfo) obj).userId);
        }
        // With no userId, equality falls back to identity, matching the identity hash that
        // hashCode uses in the same case.
        return super.equals(obj);
    }

    public String getMemo() {
        return memo;
    }

    public int getType() {
        return type;
    }

    /**
     * Hashes userId so that equal instances share a hash. Changing userId while the instance sits
     * in a HashSet or HashMap key leaves it under its old bucket.
     */
    @Override
    public int hashCode() {
        if (userId == null) {
            return super.hashCode();
        }
        return userId.hashCode();
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStateB(int stateB) {
        this.stateB = stateB;
    }

    public void setStateA(int stateA) {
        this.stateA = stateA;
    }

    public void setMemo(String memo){
        this.memo = memo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNoteInfo(NoteChatInfo noteInfo) {
        this.noteInfo = noteInfo;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Appends many identity, count, room and tag fields, closing each String value with an
     * apostrophe. It then passes the builder, extraFlag and '}' to a_2.o and returns that call's
     * result.
     */
    @Override
    public String toString() {
        return androidx.appcompat.view.menu.a_2.o(new StringBuilder()
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(nickname).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(userId).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(account).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(avatarUrl).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(level)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(gender).append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(age)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(vipLevel)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(lastActive)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(alias).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(maxCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(groupCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(province).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(city).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(rank)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(signature).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(score).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(createTime).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(updateTime)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(fansCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(followCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(online)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(pendingCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(muted)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(joinTime)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(unreadNum)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(msgCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(priority)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(msgType)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(pinned)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(blocked)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(roomName).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(roomType)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(roomIcon).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(roomNotice).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(roomDesc).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(leftCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(rightCount)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(verified)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(tagType)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(tag).append('\'')
                .append(ByteStrings.decode(new byte[]{}, new byte[]{}))
                .append(tagIndex)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(getRemark())
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(getType())
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(getMemo())
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})).append(themeStyle)
                .append(ByteStrings.decode(new byte[]{}, new byte[]{})), extraFlag, '}');
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout. Reordering it, or changing a write's width,
     * requires the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(userId);
        dest.writeString(account);
        dest.writeString(avatarUrl);
        dest.writeInt(level);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(vipLevel);
        dest.writeLong(lastActive);
        dest.writeString(alias);
        dest.writeInt(maxCount);
        dest.writeInt(groupCount);
        dest.writeInt(rank);
        dest.writeString(signature);
        dest.writeInt(score);
        dest.writeLong(createTime);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeLong(updateTime);
        dest.writeInt(fansCount);
        dest.writeInt(followCount);
        // The byte value is widened back to an int, so online takes a full int slot, and the
        // constructor reads it with readInt.
        dest.writeInt(online ? (byte) (1) : (byte) (0));
        dest.writeInt(pendingCount);
        dest.writeLong(joinTime);
        dest.writeInt(unreadNum);
        dest.writeInt(msgCount);
        dest.writeInt(priority);
        dest.writeInt(msgType);
        // The byte writes here and for verified match the readByte calls in the constructor.
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeString(roomName);
        dest.writeInt(roomType);
        dest.writeString(roomIcon);
        dest.writeString(roomNotice);
        dest.writeString(roomDesc);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeInt(leftCount);
        dest.writeInt(rightCount);
        dest.writeInt(tagType);
        dest.writeString(tag);
        dest.writeInt(tagIndex);
        dest.writeLong(updateStamp);
        dest.writeInt(sortOrder);
        dest.writeInt(stickTop);
        dest.writeInt(extraLevel);
        dest.writeInt(questionType);
        dest.writeInt(nextLevel);
        dest.writeLong(deadline);
        dest.writeString(remark);
        dest.writeInt(type);
        dest.writeString(memo);
        // A null themeStyle, noteInfo or showSwitch is allowed; readParcelable returns null for it
        // on the reading side.
        dest.writeParcelable(themeStyle, flags);
        dest.writeInt(extraFlag);
        // Booleans here are stored as the ints 1 and 0, which the constructor's == 1 test turns
        // back into true and false.
        dest.writeInt(silent ? 1 : 0);
        dest.writeInt(stateA);
        dest.writeInt(stateB);
        dest.writeParcelable(noteInfo, flags);
        dest.writeParcelable(showSwitch, flags);
        dest.writeInt(hidden ? 1 : 0);
        // Writes last, mirroring the final read of extraJson in the Parcel constructor.
        dest.writeString(extraJson);
    }

    static {
        byte[] data = {};
        byte[] key = {-24, 6};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR the data with the repeating key; the decoded string is not kept
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must consume exactly what writeToParcel
            // produced.
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
