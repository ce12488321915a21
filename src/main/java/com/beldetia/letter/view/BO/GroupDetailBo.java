package com.beldetia.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.chat3.ChatCache;

import com.beldetia.letter.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A group (family) chat's detail: the group's own UserInfo (its id in userId, its detail JSON in
 * signature), its owner, members, tags, the caller's role and join state, and the @-mentions of
 * the caller in it. Read from the group requests by field name, kept in ChatCache by groupId.
 */
public class GroupDetailBo implements Parcelable {

    public UserInfo baseInfo;
    public UserInfo basic;
    public UserInfo group;
    public UserInfo groupInfo;
    public UserInfo info;
    public UserInfo owner;
    public UserInfo user;
    public UserInfo userInfo;
    public UserInfo profile;
    public String avatarUrl;
    public String lastActive;
    public int fansCount;
    public int gender;
    public boolean signature;
    public String count;
    public String description;
    public String extraInfo;
    public String groupId;
    public String groupName;
    public String intro;
    public String location;
    public String nickname;
    public String note;
    public String ownerAccount;
    public String ownerAvatar;
    public String ownerId;
    public String province;
    public String provinceName;
    public String tag;
    public String text;
    public String token;
    public int blockFlag;
    public int blockType;
    public int capacity;
    public int conversationMode;
    public int groupCount;
    public int groupType;
    public int joinMode;
    public int joinState;
    public int joinStatus;
    public int keyTypeC;
    public int level;
    public int linkState;
    public int mainGroupFlag;
    public int maxCount;
    public int maxMemberCount;
    public int maxMembers;
    public int memberCount;
    public int memberRole;
    public int memberState;
    public int muteSetting;
    public int myRole;
    public int noticeId;
    public int notifyState;
    public int position;
    public int reportStatus;
    public int role;
    public int roleType;
    public int source;
    public int state;
    public int status;
    public int topState;
    public int type;
    public int updateFlag;
    public int value;
    public boolean applied;
    public boolean cached;
    public boolean decorateTitle;
    public boolean hidden;
    public boolean joined;
    public boolean lastPage;
    public boolean selected;
    public long createTime;
    public UserInfo ownerInfo = new UserInfo();
    public String legionBannerImgUrl;
    public int isTopRisePrivilege;
    public int mLegionLevel;
    public int resouceId;
    public int honorLevel;
    public int userType;
    public int contributionRank;
    public int legionrank;
    public int legionWeight;
    public List<UserInfo> members = new ArrayList<>();
    public List<UserInfo> memberList = new ArrayList<>();
    public List<GroupTagInfo> tags = new ArrayList<>();
    public List<AtMeInfo> atMeInfos = new ArrayList<>();
    public List<AtMeInfo> atMeList = new ArrayList<>();

    /** One message of the group that mentions the caller. */
    public static class AtMeInfo {
        public String userId;
        public String senderId;
        public long msgId;
        public long time;
    }

    public GroupDetailBo() {
    }

    public static GroupDetailBo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GroupDetailBo bo = new GroupDetailBo();
        bo.count = json.optString("count", null);
        bo.description = json.optString("description", null);
        bo.extraInfo = json.optString("extraInfo", null);
        bo.groupId = json.optString("groupId", null);
        bo.groupName = json.optString("groupName", null);
        bo.intro = json.optString("intro", null);
        bo.location = json.optString("location", null);
        bo.nickname = json.optString("nickname", null);
        bo.note = json.optString("note", null);
        bo.ownerAccount = json.optString("ownerAccount", null);
        bo.ownerAvatar = json.optString("ownerAvatar", null);
        bo.ownerId = json.optString("ownerId", null);
        bo.province = json.optString("province", null);
        bo.provinceName = json.optString("provinceName", null);
        bo.tag = json.optString("tag", null);
        bo.text = json.optString("text", null);
        bo.token = json.optString("token", null);
        bo.blockFlag = json.optInt("blockFlag");
        bo.blockType = json.optInt("blockType");
        bo.capacity = json.optInt("capacity");
        bo.conversationMode = json.optInt("conversationMode");
        bo.groupCount = json.optInt("groupCount");
        bo.groupType = json.optInt("groupType");
        bo.joinMode = json.optInt("joinMode");
        bo.joinState = json.optInt("joinState");
        bo.joinStatus = json.optInt("joinStatus");
        bo.keyTypeC = json.optInt("keyTypeC");
        bo.level = json.optInt("level");
        bo.linkState = json.optInt("linkState");
        bo.mainGroupFlag = json.optInt("mainGroupFlag");
        bo.maxCount = json.optInt("maxCount");
        bo.maxMemberCount = json.optInt("maxMemberCount");
        bo.maxMembers = json.optInt("maxMembers");
        bo.memberCount = json.optInt("memberCount");
        bo.memberRole = json.optInt("memberRole");
        bo.memberState = json.optInt("memberState");
        bo.muteSetting = json.optInt("muteSetting");
        bo.myRole = json.optInt("myRole");
        bo.noticeId = json.optInt("noticeId");
        bo.notifyState = json.optInt("notifyState");
        bo.position = json.optInt("position");
        bo.reportStatus = json.optInt("reportStatus");
        bo.role = json.optInt("role");
        bo.roleType = json.optInt("roleType");
        bo.source = json.optInt("source");
        bo.state = json.optInt("state");
        bo.status = json.optInt("status");
        bo.topState = json.optInt("topState");
        bo.type = json.optInt("type");
        bo.updateFlag = json.optInt("updateFlag");
        bo.value = json.optInt("value");
        bo.applied = json.optBoolean("applied");
        bo.cached = json.optBoolean("cached");
        bo.decorateTitle = json.optBoolean("decorateTitle");
        bo.hidden = json.optBoolean("hidden");
        bo.joined = json.optBoolean("joined");
        bo.lastPage = json.optBoolean("lastPage");
        bo.selected = json.optBoolean("selected");
        bo.createTime = json.optLong("createTime");
        bo.owner = readUser(json.optJSONObject("owner"));
        bo.groupInfo = readUser(json.optJSONObject("groupInfo"));
        if (bo.groupInfo == null) {
            bo.groupInfo = new UserInfo();
            bo.groupInfo.userId = bo.groupId;
            bo.groupInfo.nickname = bo.groupName;
        }
        JSONArray array = json.optJSONArray("members");
        for (int i = 0; array != null && i < array.length(); i++) {
            UserInfo member = readUser(array.optJSONObject(i));
            if (member != null) {
                bo.members.add(member);
            }
        }
        bo.memberList.addAll(bo.members);
        bo.userInfo = bo.groupInfo;
        bo.init();
        return bo;
    }

    public static GroupDetailBo fromJson(JSONObject json) {
        return parse(json);
    }

    private static UserInfo readUser(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.userId = json.optString("userId");
        user.nickname = json.optString("nickname");
        user.account = json.optString("account");
        user.avatarUrl = json.optString("avatarUrl");
        user.signature = json.optString("signature");
        user.rank = json.optInt("rank");
        return user;
    }

    /** Takes userInfo as the group's own UserInfo and reads the detail kept in its signature. */
    public void init() {
        adopt(userInfo);
    }

    /** The same as init, for a detail built around user. */
    public void normalize() {
        adopt(user);
    }

    private void adopt(UserInfo g) {
        if (g == null) {
            return;
        }
        userInfo = user = groupInfo = group = info = profile = basic = baseInfo = g;
        if (!TextUtils.isEmpty(g.userId)) {
            groupId = g.userId;
        }
        if (TextUtils.isEmpty(g.signature)) {
            return;
        }
        try {
            JSONObject detail = new JSONObject(g.signature);
            joinState = detail.optInt("joinState", joinState);
            JSONArray at = detail.optJSONArray("atMeInfos");
            for (int i = 0; at != null && i < at.length(); i++) {
                JSONObject o = at.optJSONObject(i);
                AtMeInfo a = new AtMeInfo();
                a.userId = o.optString("userId", null);
                a.senderId = o.optString("senderId", null);
                a.msgId = o.optLong("msgId");
                a.time = o.optLong("time");
                atMeInfos.add(a);
            }
            atMeList = atMeInfos;
        } catch (JSONException e) {
            // a signature that is not the detail JSON holds no detail
        }
    }

    /** Writes the detail (join state and @-mentions) back into the group's UserInfo. */
    public UserInfo toUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.userId = groupId;
        }
        try {
            JSONObject detail = TextUtils.isEmpty(userInfo.signature) ? new JSONObject() : new JSONObject(userInfo.signature);
            detail.put("joinState", joinState);
            JSONArray at = new JSONArray();
            for (AtMeInfo a : atMeInfos) {
                JSONObject o = new JSONObject();
                o.put("userId", a.userId);
                o.put("senderId", a.senderId);
                o.put("msgId", a.msgId);
                o.put("time", a.time);
                at.put(o);
            }
            detail.put("atMeInfos", at);
            userInfo.signature = detail.toString();
        } catch (JSONException e) {
            // signature was not JSON: it is replaced below
            userInfo.signature = null;
        }
        return userInfo;
    }

    /** Takes the state of the group's detail as ChatCache holds it. */
    public void load() {
        GroupDetailBo cached = ChatCache.GroupDetailStore.INSTANCE.find(groupId);
        if (cached == null || cached == this) {
            return;
        }
        state = cached.state;
        status = cached.status;
        joinState = cached.joinState;
        memberState = cached.memberState;
        role = cached.role;
        level = cached.level;
        groupInfo = cached.groupInfo;
        owner = cached.owner;
    }

    public UserInfo getGroupInfo() {
        if (groupInfo == null) {
            groupInfo = new UserInfo();
        }
        return groupInfo;
    }

    public UserInfo getGroup() {
        if (group == null) {
            group = new UserInfo();
        }
        return group;
    }

    public UserInfo getInfo() {
        if (info == null) {
            info = new UserInfo();
        }
        return info;
    }

    public UserInfo getProfile() {
        return profile;
    }

    public UserInfo getDetail() {
        return groupInfo;
    }

    public UserInfo getUser() {
        return user;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getOwner() {
        return owner;
    }

    public void setGid(int gid) {
        groupId = String.valueOf(gid);
        getGroup().userId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public int getLevel() {
        return level;
    }

    public int getMuteSetting() {
        return muteSetting;
    }

    public int getMyRole() {
        return myRole;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public boolean hasFixedTitle() {
        return decorateTitle;
    }

    /** Role 1 is the group's owner. */
    public boolean isOwner() {
        return role == 1;
    }

    /** The main group of its owner. */
    public boolean isOwnerGroup() {
        return mainGroupFlag == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarUrl);
        dest.writeString(lastActive);
        dest.writeInt(fansCount);
        dest.writeInt(gender);
        dest.writeInt(signature ? 1 : 0);
        dest.writeString(count);
        dest.writeString(description);
        dest.writeString(extraInfo);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(intro);
        dest.writeString(location);
        dest.writeString(nickname);
        dest.writeString(note);
        dest.writeString(ownerAccount);
        dest.writeString(ownerAvatar);
        dest.writeString(ownerId);
        dest.writeString(province);
        dest.writeString(provinceName);
        dest.writeString(tag);
        dest.writeString(text);
        dest.writeString(token);
        dest.writeInt(blockFlag);
        dest.writeInt(blockType);
        dest.writeInt(capacity);
        dest.writeInt(conversationMode);
        dest.writeInt(groupCount);
        dest.writeInt(groupType);
        dest.writeInt(joinMode);
        dest.writeInt(joinState);
        dest.writeInt(joinStatus);
        dest.writeInt(keyTypeC);
        dest.writeInt(level);
        dest.writeInt(linkState);
        dest.writeInt(mainGroupFlag);
        dest.writeInt(maxCount);
        dest.writeInt(maxMemberCount);
        dest.writeInt(maxMembers);
        dest.writeInt(memberCount);
        dest.writeInt(memberRole);
        dest.writeInt(memberState);
        dest.writeInt(muteSetting);
        dest.writeInt(myRole);
        dest.writeInt(noticeId);
        dest.writeInt(notifyState);
        dest.writeInt(position);
        dest.writeInt(reportStatus);
        dest.writeInt(role);
        dest.writeInt(roleType);
        dest.writeInt(source);
        dest.writeInt(state);
        dest.writeInt(status);
        dest.writeInt(topState);
        dest.writeInt(type);
        dest.writeInt(updateFlag);
        dest.writeInt(value);
        dest.writeInt(applied ? 1 : 0);
        dest.writeInt(cached ? 1 : 0);
        dest.writeInt(decorateTitle ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(joined ? 1 : 0);
        dest.writeInt(lastPage ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
        dest.writeLong(createTime);
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(groupInfo, flags);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(info, flags);
        dest.writeParcelable(profile, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeTypedList(members);
        dest.writeTypedList(memberList);
        dest.writeList(tags);
        dest.writeString(toUserInfo().signature);
    }

    protected GroupDetailBo(Parcel in) {
        avatarUrl = in.readString();
        lastActive = in.readString();
        fansCount = in.readInt();
        gender = in.readInt();
        signature = in.readInt() == 1;
        count = in.readString();
        description = in.readString();
        extraInfo = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        intro = in.readString();
        location = in.readString();
        nickname = in.readString();
        note = in.readString();
        ownerAccount = in.readString();
        ownerAvatar = in.readString();
        ownerId = in.readString();
        province = in.readString();
        provinceName = in.readString();
        tag = in.readString();
        text = in.readString();
        token = in.readString();
        blockFlag = in.readInt();
        blockType = in.readInt();
        capacity = in.readInt();
        conversationMode = in.readInt();
        groupCount = in.readInt();
        groupType = in.readInt();
        joinMode = in.readInt();
        joinState = in.readInt();
        joinStatus = in.readInt();
        keyTypeC = in.readInt();
        level = in.readInt();
        linkState = in.readInt();
        mainGroupFlag = in.readInt();
        maxCount = in.readInt();
        maxMemberCount = in.readInt();
        maxMembers = in.readInt();
        memberCount = in.readInt();
        memberRole = in.readInt();
        memberState = in.readInt();
        muteSetting = in.readInt();
        myRole = in.readInt();
        noticeId = in.readInt();
        notifyState = in.readInt();
        position = in.readInt();
        reportStatus = in.readInt();
        role = in.readInt();
        roleType = in.readInt();
        source = in.readInt();
        state = in.readInt();
        status = in.readInt();
        topState = in.readInt();
        type = in.readInt();
        updateFlag = in.readInt();
        value = in.readInt();
        applied = in.readInt() == 1;
        cached = in.readInt() == 1;
        decorateTitle = in.readInt() == 1;
        hidden = in.readInt() == 1;
        joined = in.readInt() == 1;
        lastPage = in.readInt() == 1;
        selected = in.readInt() == 1;
        createTime = in.readLong();
        owner = in.readParcelable(UserInfo.class.getClassLoader());
        groupInfo = in.readParcelable(UserInfo.class.getClassLoader());
        group = in.readParcelable(UserInfo.class.getClassLoader());
        info = in.readParcelable(UserInfo.class.getClassLoader());
        profile = in.readParcelable(UserInfo.class.getClassLoader());
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        in.readTypedList(members, UserInfo.CREATOR);
        in.readTypedList(memberList, UserInfo.CREATOR);
        in.readList(tags, GroupTagInfo.class.getClassLoader());
        String detail = in.readString();
        if (userInfo != null) {
            userInfo.signature = detail;
            UserInfo group = this.group;
            UserInfo info = this.info;
            UserInfo profile = this.profile;
            init();
            this.group = group;
            this.info = info;
            this.profile = profile;
        }
    }

    public static final Creator<GroupDetailBo> CREATOR = new Creator<GroupDetailBo>() {
        @Override
        public GroupDetailBo createFromParcel(Parcel in) {
            return new GroupDetailBo(in);
        }

        @Override
        public GroupDetailBo[] newArray(int size) {
            return new GroupDetailBo[size];
        }
    };
}
