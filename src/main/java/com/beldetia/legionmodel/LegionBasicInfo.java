package com.beldetia.legionmodel;

import app.session.ThemeStyle;

/**
 * The basic data of a legion (a player group): identity, owner, notice, the viewer's role and
 * the flags of the menu entries, filled by the legion info requests.
 */
public class LegionBasicInfo {

    public String id;
    public String legionId;
    public String legionName;
    public String name;
    public String description;
    public String introduction;
    public String avatar;
    public String avatarUrl;
    public String icon;
    public String account;
    public String notice;
    public String groupId;
    public String ownerId;
    public String ownerName;
    public String createTime;
    public String region;
    public String roomId;
    public String liveId;
    public String sourceId;
    public String gameTag = "";
    public int sourceType;
    public int type;
    public int status;
    public int liveStatus;
    public int role;
    public int memberRole;
    public int level;
    public int exp;
    public int rank;
    public int memberCount;
    public int maxMemberCount;
    public int capacity;
    public int applyFlag;
    public int editFlag;
    public int inviteFlag;
    public int manageFlag;
    public int firstSwitch;
    public int secondSwitch;
    public PinInfoModel pinInfo;
    public String prefix;
    public LegionPrivModel privilege;
    public ThemeStyle bra;
    public ThemeStyle badge;
    public String logo;
    public String bannerUrl;
    public int weight;
    public int position;
    public int resourceId;

    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
    public String sixthText;
    public String seventhText;
    public String eighthText;
    public int firstNumber;
    public int secondNumber;
    public int thirdNumber;
    public int fourthNumber;
    public int fifthNumber;
    public int sixthNumber;
    public int seventhNumber;
    public int eighthNumber;
    public int ninthNumber;
    public int tenthNumber;
    public int eleventhNumber;
    public long time;

    public void setLegionId(int legionId) {
        this.legionId = String.valueOf(legionId);
        this.id = this.legionId;
    }

    public void setLegionName(String legionName) {
        this.legionName = legionName;
        this.name = legionName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        this.avatarUrl = avatar;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRole(int role) {
        this.role = role;
        this.memberRole = role;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        this.description = introduction;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setPriv(LegionPrivModel privilege) {
        this.privilege = privilege;
    }

    public void setPrivModel(LegionPrivModel privilege) {
        this.privilege = privilege;
    }

    public void setPinInfo(PinInfoModel pinInfo) {
        this.pinInfo = pinInfo;
    }

    public void setBra(ThemeStyle bra) {
        this.bra = bra;
    }

    public void setFirstText(String value) {
        this.firstText = value;
    }

    public void setSecondText(String value) {
        this.secondText = value;
    }

    public void setThirdText(String value) {
        this.thirdText = value;
    }

    public void setFourthText(String value) {
        this.fourthText = value;
    }

    public void setFifthText(String value) {
        this.fifthText = value;
    }

    public void setSixthText(String value) {
        this.sixthText = value;
    }

    public void setSeventhText(String value) {
        this.seventhText = value;
    }

    public void setEighthText(String value) {
        this.eighthText = value;
    }

    public void setFirstNumber(int value) {
        this.firstNumber = value;
    }

    public void setSecondNumber(int value) {
        this.secondNumber = value;
    }

    public void setThirdNumber(int value) {
        this.thirdNumber = value;
    }

    public void setFourthNumber(int value) {
        this.fourthNumber = value;
    }

    public void setFifthNumber(int value) {
        this.fifthNumber = value;
    }

    public void setSixthNumber(int value) {
        this.sixthNumber = value;
    }

    public void setSeventhNumber(int value) {
        this.seventhNumber = value;
    }

    public void setEighthNumber(int value) {
        this.eighthNumber = value;
    }

    public void setNinthNumber(int value) {
        this.ninthNumber = value;
    }

    public void setTenthNumber(int value) {
        this.tenthNumber = value;
    }

    public void setEleventhNumber(int value) {
        this.eleventhNumber = value;
    }

    public void setTime(long value) {
        this.time = value;
    }
}
