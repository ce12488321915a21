package com.beldetia.legionmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.session.ThemeStyle;

/**
 * A legion's home page: its profile, counts and ranks, the viewer's role, its privilege, level and month
 * experience, the members shown and its theme. It goes to the share dialog as a Parcelable; the privilege
 * and the theme stay behind.
 */
public class LegionHomeDetailModel implements Parcelable {

    public String legionId;
    public String legionName;
    public String avatar;
    public String notice;
    public String introduction;
    public String ownerId;
    public int level;
    public int memberCount;
    public int maxMemberCount;
    public int role;
    public int applyStatus;
    public int rank;
    public int exp;
    public String ownerName;
    public String createTime;
    public int activeCount;
    public int onlineCount;
    public int weekRank;
    public int monthRank;
    public long updateTime;
    public int status;
    public LegionPrivModel priv;
    public LegionLevelExpModel levelExp;
    public LegionMonthExpModel monthExp;
    public ArrayList<LegionMemberInfoModel> members;
    public ThemeStyle bra;

    public LegionHomeDetailModel() {
    }

    protected LegionHomeDetailModel(Parcel in) {
        legionId = in.readString();
        legionName = in.readString();
        avatar = in.readString();
        notice = in.readString();
        introduction = in.readString();
        ownerId = in.readString();
        level = in.readInt();
        memberCount = in.readInt();
        maxMemberCount = in.readInt();
        role = in.readInt();
        applyStatus = in.readInt();
        rank = in.readInt();
        exp = in.readInt();
        ownerName = in.readString();
        createTime = in.readString();
        activeCount = in.readInt();
        onlineCount = in.readInt();
        weekRank = in.readInt();
        monthRank = in.readInt();
        updateTime = in.readLong();
        status = in.readInt();
        if (in.readInt() == 1) {
            levelExp = new LegionLevelExpModel();
            levelExp.level = in.readInt();
            levelExp.exp = in.readInt();
            levelExp.currentLevelExp = in.readInt();
            levelExp.nextLevelExp = in.readInt();
            levelExp.maxLevel = in.readInt();
        }
        if (in.readInt() == 1) {
            monthExp = new LegionMonthExpModel();
            monthExp.month = in.readString();
            monthExp.rankText = in.readString();
            monthExp.exp = in.readLong();
        }
        int count = in.readInt();
        if (count >= 0) {
            members = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                LegionMemberInfoModel member = new LegionMemberInfoModel();
                member.userId = in.readString();
                member.nickname = in.readString();
                member.avatar = in.readString();
                member.role = in.readInt();
                members.add(member);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(legionId);
        dest.writeString(legionName);
        dest.writeString(avatar);
        dest.writeString(notice);
        dest.writeString(introduction);
        dest.writeString(ownerId);
        dest.writeInt(level);
        dest.writeInt(memberCount);
        dest.writeInt(maxMemberCount);
        dest.writeInt(role);
        dest.writeInt(applyStatus);
        dest.writeInt(rank);
        dest.writeInt(exp);
        dest.writeString(ownerName);
        dest.writeString(createTime);
        dest.writeInt(activeCount);
        dest.writeInt(onlineCount);
        dest.writeInt(weekRank);
        dest.writeInt(monthRank);
        dest.writeLong(updateTime);
        dest.writeInt(status);
        dest.writeInt(levelExp == null ? 0 : 1);
        if (levelExp != null) {
            dest.writeInt(levelExp.level);
            dest.writeInt(levelExp.exp);
            dest.writeInt(levelExp.currentLevelExp);
            dest.writeInt(levelExp.nextLevelExp);
            dest.writeInt(levelExp.maxLevel);
        }
        dest.writeInt(monthExp == null ? 0 : 1);
        if (monthExp != null) {
            dest.writeString(monthExp.month);
            dest.writeString(monthExp.rankText);
            dest.writeLong(monthExp.exp);
        }
        dest.writeInt(members == null ? -1 : members.size());
        if (members != null) {
            for (LegionMemberInfoModel member : members) {
                dest.writeString(member.userId);
                dest.writeString(member.nickname);
                dest.writeString(member.avatar);
                dest.writeInt(member.role);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LegionHomeDetailModel> CREATOR = new Creator<LegionHomeDetailModel>() {
        @Override
        public LegionHomeDetailModel createFromParcel(Parcel in) {
            return new LegionHomeDetailModel(in);
        }

        @Override
        public LegionHomeDetailModel[] newArray(int size) {
            return new LegionHomeDetailModel[size];
        }
    };

    public void setLegionId(String legionId) {
        this.legionId = legionId;
    }

    public void setLegionName(String legionName) {
        this.legionName = legionName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }

    public void setMonthRank(int monthRank) {
        this.monthRank = monthRank;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriv(LegionPrivModel priv) {
        this.priv = priv;
    }

    public void setLevelExp(LegionLevelExpModel levelExp) {
        this.levelExp = levelExp;
    }

    public void setMonthExp(LegionMonthExpModel monthExp) {
        this.monthExp = monthExp;
    }

    public void setMembers(ArrayList<LegionMemberInfoModel> members) {
        this.members = members;
    }

    public void setBra(ThemeStyle bra) {
        this.bra = bra;
    }
}
