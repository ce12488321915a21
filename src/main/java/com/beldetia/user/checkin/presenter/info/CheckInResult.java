/*
 * Holds a daily check-in answer: the status, the check-in count and streak days, an icon flag, the
 * rewards, the game rooms offered and the dialog skin. parse builds it from the server's JSON; a
 * Parcel carries status, count, days, the icon flag, items and skinInfo, with rewards and
 * rewardTask not written.
 */
package com.beldetia.user.checkin.presenter.info;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.main.GameItem;

// The answer to a daily check-in: the streak, the rewards given and the rooms to visit next
public class CheckInResult implements Parcelable {

    public int status;

    public int count;

    public int days;

    public boolean useStaticIcon;

    public ArrayList<RewardItem> rewards = new ArrayList<>();

    /**
     * The same list object as rewards, not a copy, so an entry added through either name shows in
     * both.
     */
    public ArrayList<RewardItem> rewardItems = rewards;

    public ArrayList<GameItem> items = new ArrayList<>();

    public CheckInSkinInfo skinInfo;

    public Object rewardTask;

    public CheckInResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one side must
     * be made to the other.
     */
    protected CheckInResult(Parcel in) {
        status = in.readInt();
        count = in.readInt();
        days = in.readInt();
        useStaticIcon = in.readByte() != 0;
        in.readTypedList(items, GameItem.CREATOR);
        skinInfo = (CheckInSkinInfo) in.readSerializable();
    }

    /**
     * Returns null for null input; missing keys leave numbers at 0 and lists empty.
     */
    public static CheckInResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInResult result = new CheckInResult();
        result.status = json.optInt("status");
        result.count = json.optInt("count");
        // A missing "days" falls back to the count already read; for example {"count":3} gives
        // days 3.
        result.days = json.optInt("days", result.count);
        // Only the value 1 sets the flag; 0, 2 or a missing key leave it false.
        result.useStaticIcon = json.optInt("useStaticIcon") == 1;
        JSONArray rewards = json.optJSONArray("rewards");
        if (rewards != null) {
            for (int i = 0; i < rewards.length(); i++) {
                JSONObject item = rewards.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the lists can be shorter than
                // the arrays.
                if (item != null) {
                    result.rewards.add(RewardItem.parse(item));
                }
            }
        }
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    // Each GameItem is built from the entry's JSON text.
                    result.items.add(new GameItem(item.toString()));
                }
            }
        }
        JSONObject skin = json.optJSONObject("skinInfo");
        if (skin != null) {
            // Only id, iconUrl, backgroundUrl and jumpUrl are read here; the skin's other fields
            // stay null and type stays 0.
            CheckInSkinInfo info = new CheckInSkinInfo();
            info.id = skin.optString("id");
            info.iconUrl = skin.optString("iconUrl");
            info.backgroundUrl = skin.optString("backgroundUrl");
            info.jumpUrl = skin.optString("jumpUrl");
            result.skinInfo = info;
        }
        return result;
    }

    // Keeps the check-in dialog's reward task with the rewards it gave
    public void applyRewardTask(Object rewardTask) {
        this.rewardTask = rewardTask;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(count);
        dest.writeInt(days);
        dest.writeByte((byte) (useStaticIcon ? 1 : 0));
        dest.writeTypedList(items);
        dest.writeSerializable(skinInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckInResult> CREATOR = new Creator<CheckInResult>() {
        @Override
        public CheckInResult createFromParcel(Parcel in) {
            return new CheckInResult(in);
        }

        @Override
        public CheckInResult[] newArray(int size) {
            return new CheckInResult[size];
        }
    };
}
