/*
 * Parses a JSON array of task entries into LiveTaskItem objects and offers predicates over their
 * type and status codes, plus countdown helpers. parseList stamps each item with the device uptime
 * at parse time, and getRemainingSeconds subtracts the elapsed time from the parsed
 * remainingSeconds. formatCountdown splits a number of seconds into days, hours, minutes and
 * seconds and arranges them differently for right-to-left layouts. The type code decides which
 * nested object fills extra, link, subtitle or taskInfo, and also whether an entry is dropped from
 * the list.
 */
package app.live.model;

import android.os.SystemClock;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.util.LocaleUtils;
import model3.TaskStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveTaskItem {

    /**
     * Empty marker stored in extra for type 18 items.
     */
    public static class TaskExtra {}

    public String title;
    public String desc;
    public String url;
    public String subtitle;
    public int rewardCount;
    public int type;
    public int sortOrder;
    public int weight;
    public TaskStatus taskInfo;
    /**
     * Holds a TaskExtra for type 18, an ExtraInfo for type 34 or the raw nested JSONObject for
     * type 58; it stays null for the other types.
     */
    public Object extra;
    public int progress;
    /**
     * Seconds left at the moment startUptime was recorded; -1 means unlimited, which isUnlimited
     * and getRemainingSeconds both check.
     */
    public int remainingSeconds;
    /**
     * SystemClock.uptimeMillis() at parse time; 0 makes getRemainingSeconds report 0.
     */
    public long startUptime;
    /**
     * Defaults to 1 so items whose JSON has no such key count as enabled.
     */
    public int enabled = 1;
    public boolean visible = false;
    public int maxCount;
    public int status;
    public String tag;
    public long expireTime;
    public int level;
    public String icon;
    public String link;
    public long bonusTime;
    public int badge;
    public int score;
    public int flags;
    public int itemId;
    public int giftId;
    public int count;
    public int useType;
    public boolean exchangeable;

    public static boolean isRedPacketCode(int v) {
        return v == 13 || v == 24;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    /**
     * Joins type and title as text: type 5 with title "A" gives "5A", and a null title gives
     * "5null".
     */
    public String getKey() {
        return type + title;
    }

    public boolean isActive() {
        return status == 1;
    }

    public boolean isTypeTwenty() {
        return type == 20;
    }

    public boolean isEnded() {
        return status == 2;
    }

    public boolean isUnlimited() {
        return remainingSeconds == -1;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public boolean isGiftType() {
        return type == 58;
    }

    public static boolean isNotifyType(int v) {
        return v == 5 || v == 4 || v == 10 || v == 26 || v == 21 || v == 28
                || v == 31 || v == 32 || v == 36 || v == 47 || v == 46
                || v == 50 || v == 51 || v == 52 || v == 53 || v == 55
                || v == 54 || v == 56 || v == 58 || v == 59 || v == 61
                || v == 62 || v == 63 || v == 64 || v == 65 || v == 69;
    }

    public static boolean isSilentCode(int v) {
        return v == 0 || v == 2 || v == 6 || v == 22;
    }

    public static boolean isBonusCode(int v) {
        return v == 20 || v == 30;
    }

    public boolean isBonusType() {
        return isBonusCode(type);
    }

    public static boolean isTypeTwentyFive(int v) {
        return v == 25;
    }

    /**
     * An item counts as highlighted when badge equals 1 or when bonusTime is positive.
     */
    public static boolean isHighlighted(LiveTaskItem item) {
        return item.badge == 1 || item.bonusTime > 0;
    }

    /**
     * With remainingSeconds 120 and a start 45,500 ms ago, elapsed is 45 after integer division,
     * so the result is 75; once more than 120 s have passed, the result is clamped to 0. Unlimited
     * items return -1 unchanged.
     */
    public long getRemainingSeconds() {
        if (remainingSeconds == -1) {
            return remainingSeconds;
        } else if (startUptime == 0) {
            return 0;
        } else {
            long elapsed = (SystemClock.uptimeMillis() - startUptime) / 1000;
            long remain = remainingSeconds - elapsed;
            return remain < 0 ? 0 : remain;
        }
    }

    /**
     * Formats the stored remainingSeconds as parsed, not the elapsed-adjusted value from
     * getRemainingSeconds; unlimited items get a fixed resource string instead.
     */
    public static String getRemainingText(LiveTaskItem item) {
        if (item.isUnlimited()) {
            return ResourceProvider.getInstance().getString(R.string.adq);
        } else {
            return formatCountdown(item.remainingSeconds);
        }
    }

    /**
     * Breaks the input into units by repeated division: 90061 seconds gives 1 day, 90061 − 86400 =
     * 3661, then 1 hour, 61, then 1 minute and 1 second. The day part is printed only when it is
     * positive.
     */
    public static String formatCountdown(long seconds) {
        StringBuffer result = new StringBuffer();

        long divsor = 24 * 60 * 60;
        long days = seconds / divsor;

        long secondsRemained = seconds -= divsor * days;
        divsor = 60 * 60;
        long hours = secondsRemained / divsor;
        secondsRemained -= divsor * hours;

        divsor = 60;
        long minutes = secondsRemained / divsor;
        secondsRemained -= divsor * minutes;
        long remainseconds = secondsRemained;
        String day_str = ResourceProvider.getInstance().getString(R.string.dhn);
        // Left-to-right layouts put the day count before its label and pass hours, minutes and
        // seconds to the pattern; right-to-left layouts put the label first and pass the values in
        // reverse order.
        if (!LocaleUtils.isRtlLayout()) {
            if (days > 0) {
                result.append(days).append(" ").append(day_str).append(" ");
            }
            // The time pattern is stored XOR-masked
            byte[] pattern = {};
            byte[] mask = {-52, -82};
            int length = pattern.length;
            int maskLength = mask.length;
            int i = 0;
            int m = 0;
            while (i < length) {
                if (m >= maskLength) {
                    m = 0;
                }
                pattern[i] ^= mask[m];
                i++;
                m++;
            }
            // Locale.US keeps the digit formatting the same whatever the device locale is.
            result.append(String.format(Locale.US, new String(pattern, StandardCharsets.UTF_8), hours, minutes, remainseconds));
        } else {
            if (days > 0) {
                result.append(day_str).append(days).append(" ");
            }
            // The time pattern is stored XOR-masked
            byte[] pattern = {};
            byte[] mask = {-5, -39};
            int length = pattern.length;
            int maskLength = mask.length;
            int i = 0;
            int m = 0;
            while (i < length) {
                if (m >= maskLength) {
                    m = 0;
                }
                pattern[i] ^= mask[m];
                i++;
                m++;
            }
            result.append(String.format(Locale.US, new String(pattern, StandardCharsets.UTF_8), remainseconds, minutes, hours));
        }
        return result.toString();
    }

    /**
     * Always returns a list, empty for a null or empty array, and skips entries that are not JSON
     * objects.
     */
    public static ArrayList<LiveTaskItem> parseList(JSONArray ja) {
        ArrayList<LiveTaskItem> list = new ArrayList<>();
        if (ja == null || ja.length() <= 0) {
            return list;
        }
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            LiveTaskItem item = new LiveTaskItem();
            XorCodec decoder = ChatUtils.decoderB;
            // Defaults: strings fall back to "", sortOrder, maxCount and level to -1, enabled to
            // 1, and the other numbers to 0.
            item.title = jo.optString(decoder.decode(new byte[]{111, -55}, new byte[]{}), "");
            item.subtitle = jo.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            item.url = jo.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            item.desc = jo.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            item.rewardCount = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.type = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.sortOrder = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
            jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.progress = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.remainingSeconds = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            // Stamps the parse time so the countdown in getRemainingSeconds starts from when the
            // item was read.
            item.startUptime = SystemClock.uptimeMillis();
            item.enabled = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
            item.maxCount = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
            item.status = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.tag = jo.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            item.expireTime = jo.optLong(decoder.decode(new byte[]{}, new byte[]{}), 0);
            item.level = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
            jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.icon = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.weight = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.badge = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.bonusTime = jo.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            // score is overwritten only when its key is present; otherwise it keeps the field
            // default of 0.
            if (jo.has(decoder.decode(new byte[]{}, new byte[]{}))) {
                item.score = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            }
            item.flags = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // extraorder can be null here; the type 34 branch below passes it to ExtraInfo.parse,
            // which then returns null, and type 58 stores it as is.
            JSONObject extraorder = jo.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (extraorder != null) {
                // Type 18 replaces the subtitle read above with the nested value, so a missing
                // nested key leaves the subtitle empty; type 26 takes its link from the nested
                // object.
                switch (item.type) {
                    case 18: {
                        TaskExtra extra = new TaskExtra();
                        extraorder.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                        item.subtitle = extraorder.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        item.extra = extra;
                        break;
                    }
                    case 26: {
                        item.link = extraorder.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        break;
                    }
                }
            }

            // Type 20 entries are dropped entirely when the nested object is missing or when the
            // built TaskStatus's isValid returns false.
            if (item.type == 20) {
                JSONObject jsonObject = jo.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (jsonObject == null) {
                    continue;
                }
                TaskStatus task = new TaskStatus();
                task.title = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                task.level = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                task.code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                task.content = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                if (!task.isValid()) {
                    continue;
                }
                item.taskInfo = task;
            }
            // Type 30 entries are dropped only when the nested object is missing; unlike type 20,
            // the TaskStatus is not validated.
            if (item.type == 30) {
                JSONObject jsonObject = jo.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (jsonObject == null) {
                    continue;
                }
                TaskStatus task = new TaskStatus();
                task.title = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                task.level = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                task.code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                task.content = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.taskInfo = task;
            }
            if (item.type == 34) {
                // The parsed title becomes the item's link, and the whole ExtraInfo goes into
                // extra.
                ExtraInfo info = ExtraInfo.parse(extraorder);
                if (info != null) {
                    item.link = info.title;
                    item.extra = info;
                }

            }
            if (item.type == 58) {
                item.extra = extraorder;
            }
            // Entries with a type above 72 are fully parsed but left out of the result.
            if (item.type <= 72) {
                list.add(item);
            }
        }
        return list;
    }
}
