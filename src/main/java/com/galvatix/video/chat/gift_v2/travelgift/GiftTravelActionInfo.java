/*
 * Carries the data for one gift travel action. It is built from a JSON object and passed between
 * Android components as a Parcelable. fromJson reads the flat fields and up to three nested reward
 * objects, and creates each nested model only when its object is present. TravelRewardDialog
 * receives an instance through its arguments Bundle and chooses host or user reward views from it.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, with the
 * three nested rewards last.
 */
package com.galvatix.video.chat.gift_v2.travelgift;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 礼物旅行动作数据模型
 */

public class GiftTravelActionInfo implements Parcelable {
    public String giftName;
    public String giftIcon;
    public String senderName;
    public String senderIcon;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    public int giftCount;
    public String effectUrl;
    public int travelLevel;
    public int pointCount;
    public String actionText;
    public String hostName;
    public String receiverName;
    public String receiverIcon;
    public String actionType;
    public String actionSubtitle;
    public String extraInfo;
    public String senderId;
    /**
     * TravelRewardDialog compares this with 1 to choose between two description strings in user
     * mode; any other value, including the 0 that optInt gives for a missing key, picks the second
     * string.
     */
    public int rewardFlag;
    public int rewardCount;
    public String rewardTitle; // 奖励标题
    public String rewardDesc; // 奖励描述
    /**
     * Stays null when the JSON has no object under its key; in user mode the dialog then fills
     * none of the user reward views.
     */
    public TravelUserRewardInfo userReward; // 用户奖励数据
    public TravelHostRewardInfo hostReward; // 主播奖励数据
    public TravelSuperRewardInfo superReward; // 超级礼物打赏数据

    /**
     * 转化礼物数据
     */
    public static GiftTravelActionInfo fromJson(JSONObject giftInfo) {
        // A null input returns null instead of an empty object, so callers must handle a null
        // result.
        if (giftInfo == null) {
            return null;
        }
        // Declared outside the try so that whatever was assigned before an exception is still
        // returned at the end.
        GiftTravelActionInfo backupInfo = null;
        try {
            backupInfo = new GiftTravelActionInfo();
            // optInt and optString do not throw on a missing key; they return a default (0 for
            // optInt). Each field that is absent therefore gets a default instead of aborting the
            // parse.
            backupInfo.setTravelLevel(giftInfo.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setPointCount(giftInfo.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setActionType(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setActionSubtitle(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setExtraInfo(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setSenderId(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setActionText(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setGiftName(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setGiftIcon(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setSenderIcon(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setSenderName(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setGiftCount(giftInfo.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setEffectUrl(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setHostName(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setReceiverName(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setReceiverIcon(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setRewardFlag(giftInfo.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setRewardCount(giftInfo.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setRewardTitle(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
            backupInfo.setRewardDesc(giftInfo.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));

            // optJSONObject returns null when the key is missing or the value is not an object, so
            // the nested model is only created and attached when real data exists.
            JSONObject userReward = giftInfo.optJSONObject(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            if (userReward != null) {
                TravelUserRewardInfo userRewardModel = new TravelUserRewardInfo();
                userRewardModel.setImageUrl(userReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                userRewardModel.setName(userReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                // The anchor id is read as an int, so a value that does not parse as a number
                // falls back to 0.
                userRewardModel.setAnchorId(userReward.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                userRewardModel.setTag(userReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                userRewardModel.setGiftId(userReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                userRewardModel.setCoinType(userReward.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                backupInfo.setUserReward(userRewardModel);
            }

            // Same rule as the user reward: the host reward is attached only when its object is
            // present. Without it, host mode in the dialog leaves the title, image and texts
            // unfilled.
            JSONObject hostReward = giftInfo.optJSONObject(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            if (hostReward != null) {
                TravelHostRewardInfo hostRewardModel = new TravelHostRewardInfo();
                hostRewardModel.setImageUrl(hostReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                hostRewardModel.setRewardContent(hostReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                hostRewardModel.setCoinAmount(hostReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                hostRewardModel.setRewardFlag(hostReward.optInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                backupInfo.setHostReward(hostRewardModel);
            }

            // Only the title and action are read for the super reward; its other state keeps the
            // model's defaults.
            JSONObject superReward = giftInfo.optJSONObject(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            if (superReward != null) {
                TravelSuperRewardInfo superRewardModel = new TravelSuperRewardInfo();
                superRewardModel.setTitle(superReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                superRewardModel.setAction(superReward.optString(CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                backupInfo.setSuperReward(superRewardModel);
            }
        } catch (Exception ex) {

        }
        // An exception inside the try is swallowed. Because the object is created first, a failure
        // part-way returns a partly filled instance, not null.
        return backupInfo;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionSubtitle(String actionSubtitle) {
        this.actionSubtitle = actionSubtitle;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setSenderIcon(String senderIcon) {
        this.senderIcon = senderIcon;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setHostReward(TravelHostRewardInfo hostReward) {
        this.hostReward = hostReward;
    }

    public void setRewardFlag(int rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverIcon(String receiverIcon) {
        this.receiverIcon = receiverIcon;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setSuperReward(TravelSuperRewardInfo superReward) {
        this.superReward = superReward;
    }

    public void setTravelLevel(int travelLevel) {
        this.travelLevel = travelLevel;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the wire format: each write must line up with the matching read in the Parcel
     * constructor. Adding a field means inserting it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.giftName);
        dest.writeString(this.giftIcon);
        dest.writeString(this.senderName);
        dest.writeString(this.senderIcon);
        dest.writeInt(this.giftCount);
        dest.writeString(this.effectUrl);
        dest.writeInt(this.travelLevel);
        dest.writeInt(this.pointCount);
        dest.writeString(this.actionText);
        dest.writeString(this.hostName);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverIcon);
        dest.writeString(this.actionType);
        dest.writeString(this.actionSubtitle);
        dest.writeString(this.extraInfo);
        dest.writeString(this.senderId);
        dest.writeInt(this.rewardFlag);
        dest.writeInt(this.rewardCount);
        dest.writeString(this.rewardTitle);
        dest.writeString(this.rewardDesc);
        // writeParcelable accepts null and records the class name before the object, so a missing
        // reward round-trips as null.
        dest.writeParcelable(this.userReward, flags);
        dest.writeParcelable(this.hostReward, flags);
        dest.writeParcelable(this.superReward, flags);
    }

    public void setUserReward(TravelUserRewardInfo userReward) {
        this.userReward = userReward;
    }

    public GiftTravelActionInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later value into the wrong field.
     */
    public GiftTravelActionInfo(Parcel in) {
        this.giftName = in.readString();
        this.giftIcon = in.readString();
        this.senderName = in.readString();
        this.senderIcon = in.readString();
        this.giftCount = in.readInt();
        this.effectUrl = in.readString();
        this.travelLevel = in.readInt();
        this.pointCount = in.readInt();
        this.actionText = in.readString();
        this.hostName = in.readString();
        this.receiverName = in.readString();
        this.receiverIcon = in.readString();
        this.actionType = in.readString();
        this.actionSubtitle = in.readString();
        this.extraInfo = in.readString();
        this.senderId = in.readString();
        this.rewardFlag = in.readInt();
        this.rewardCount = in.readInt();
        this.rewardTitle = in.readString();
        this.rewardDesc = in.readString();
        // Each nested read passes the reward class's own class loader so the stored class name can
        // be resolved to that type.
        this.userReward = in.readParcelable(TravelUserRewardInfo.class.getClassLoader());
        this.hostReward = in.readParcelable(TravelHostRewardInfo.class.getClassLoader());
        this.superReward = in.readParcelable(TravelSuperRewardInfo.class.getClassLoader());
    }

    /**
     * Used by Parcel and Bundle.getParcelable to rebuild instances, for example when
     * TravelRewardDialog reads its arguments.
     */
    public static final Creator<GiftTravelActionInfo> CREATOR = new Creator<GiftTravelActionInfo>() {
        @Override
        public GiftTravelActionInfo createFromParcel(Parcel source) {
            return new GiftTravelActionInfo(source);
        }

        @Override
        public GiftTravelActionInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects
            // for typed arrays.
            return new GiftTravelActionInfo[size];
        }
    };
}
