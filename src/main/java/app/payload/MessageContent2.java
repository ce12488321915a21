package app.payload;

import android.graphics.Color;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;

import org.json.JSONObject;

// A fan-group badge of a user: the group's id, the badge's icon and name, its level and colours
// (two gradient colours and a text colour), with the member's standing in the group.
public class MessageContent2 {

    public String contentId;

    // The badge's icon URL
    public String senderName;

    // The badge's name, shown on it
    public String imageUrl;

    public int count;

    public String extra;

    public String content;

    public String label;

    public int level;

    public long progress;

    public long total;

    public int rank;

    public long score;

    public boolean checked;

    public boolean isChecked() {
        return checked;
    }

    // Reads the badge's fields from a JSON object.
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        contentId = json.optString("contentId");
        senderName = json.optString("senderName");
        imageUrl = json.optString("imageUrl");
        count = json.optInt("count");
        extra = json.optString("extra");
        content = json.optString("content");
        label = json.optString("label");
    }

    // The badge that a chat message's tag shows: its id, icon, text, level and colour.
    public static MessageContent2 fromBaseContent(BaseContent.TagBean tag) {
        MessageContent2 badge = new MessageContent2();
        if (tag != null) {
            badge.contentId = tag.tagId;
            badge.senderName = tag.tagIcon;
            badge.imageUrl = tag.tagText;
            badge.count = tag.tagLevel;
            badge.extra = tag.tagColor;
            badge.content = tag.tagColor;
        }
        return badge;
    }

    // The colour a "#rrggbb" text names, or the fallback when it is empty or no colour.
    public static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
