/*
 * Turns a check-in JSON reply into a CheckInData snapshot. parse reads the top-level scalars
 * first, then an optional skin object, an optional task object, and an array of reward groups that
 * each nest reward items. Every key comes from CheckInStrings.codec.decode. Every read uses an
 * org.json opt accessor, so a missing key yields 0, 0L, an empty string or null rather than an
 * exception. The result is built field by field on public members, with no setters involved.
 */
package app.checkin2;

import com.beldetia.user.checkin.presenter.info.CheckInSkinInfo;
import com.beldetia.user.checkin.presenter.info.RewardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCodec;
import strings.CheckInStrings;

/**
 * Plain public-field holder; parse is the only code here that fills it, and callers read the
 * fields directly.
 */
public class CheckInData {
    public int code;
    public long timestamp;
    public int total;
    public String title;
    public String subtitle;
    /**
     * True only when the source integer is exactly 1, so 0, 2 or a missing key all give false.
     */
    public boolean checked;
    public String message;
    /**
     * Left null when the reply carries no skin object, so readers must null-check before use.
     */
    public CheckInSkinInfo skin;
    /**
     * Never null: the constructor starts it empty, and parse replaces it only when a groups array
     * is present.
     */
    public ArrayList<RewardGroup> groups;
    public int days;
    /**
     * Null unless the reply includes a task object.
     */
    public RewardTask rewardTask;

    /** The task that comes with a check-in: its text says what earns the extra reward. */
    public static class RewardTask {
        public String text;

        public String getText() {
            return text;
        }
    }

    public CheckInData() {
        this.groups = new ArrayList<>();
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Always returns a new object and never null, but json itself must be non-null because its
     * methods are called directly. A missing or mistyped nested value is skipped rather than
     * failing the whole parse.
     */
    public static CheckInData parse(JSONObject json) {
        CheckInData data = new CheckInData();
        XorCodec codec = CheckInStrings.codec;
        data.code = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
        data.timestamp = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        data.total = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
        data.days = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
        data.title = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        data.subtitle = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        // Example: a value of 1 sets checked to true, while 2 or an absent key (optInt gives 0)
        // sets it to false.
        data.checked = json.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
        data.message = json.optString(codec.decode(new byte[]{}, new byte[]{}));

        // optJSONObject returns null both when the key is absent and when its value is not an
        // object, and either case skips the skin block.
        JSONObject skinJson = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (skinJson != null) {
            CheckInSkinInfo skin = new CheckInSkinInfo();
            skin.id = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            skin.type = skinJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
            skin.name = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            skin.iconUrl = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            skin.backgroundUrl = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            skin.buttonUrl = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            skin.textColor = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            skin.titleColor = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            skin.jumpUrl = skinJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            data.skin = skin;
        }

        JSONObject taskJson = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (taskJson != null) {
            RewardTask task = new RewardTask();
            task.text = taskJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            data.rewardTask = task;
        }

        // The groups are collected in a local list and assigned only inside the null check, so an
        // absent array keeps the constructor's empty list.
        ArrayList<RewardGroup> groups = new ArrayList<>();
        JSONArray groupsArr = json.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        if (groupsArr != null) {
            for (int i = 0; i < groupsArr.length(); i++) {
                // Elements that are not objects are skipped. Example: [ {..}, 5, {..} ] yields two
                // groups, not three.
                JSONObject groupJson = groupsArr.optJSONObject(i);
                if (groupJson != null) {
                    RewardGroup group = new RewardGroup();
                    group.name = groupJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                    groupJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    group.icon = groupJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                    group.description = groupJson.optString(codec.decode(new byte[]{}, new byte[]{}));

                    JSONArray rewardsArr = groupJson.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    // Without a rewards array, the group keeps the empty list from RewardGroup's
                    // field initializer.
                    if (rewardsArr != null) {
                        ArrayList<RewardItem> rewards = new ArrayList<>();
                        for (int j = 0; j < rewardsArr.length(); j++) {
                            JSONObject rewardJson = rewardsArr.optJSONObject(j);
                            if (rewardJson != null) {
                                RewardItem item = new RewardItem();
                                item.name = rewardJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                                item.iconUrl = rewardJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                                // A missing count gives 0, and a missing rewardId gives 0L.
                                item.count = rewardJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                                item.rewardId = rewardJson.optLong(codec.decode(new byte[]{}, new byte[]{}));
                                item.description = rewardJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                                rewards.add(item);
                            }
                        }
                        group.rewards = rewards;
                    }
                    groups.add(group);
                }
            }
            data.groups = groups;
        }
        return data;
    }
}
