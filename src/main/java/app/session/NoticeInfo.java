package app.session;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The notice the server sends with a 444 answer (an account restriction): title, text, time,
 * type and length of the restriction, reason, icon, link and the extra details.
 */
public class NoticeInfo implements Serializable {

    public String title;
    public String content;
    public long time;
    public int type;
    public int duration;
    public String reason;
    public String icon;
    public String link;
    public int level;
    public ArrayList<String> tags;
    public int count;
    public String extra;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
