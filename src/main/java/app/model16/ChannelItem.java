package app.model16;

// One entry of a channel list: the official channel's slot and the list item's content
public class ChannelItem {

    public String taskId;

    public String uid;

    public String nickname;

    public String avatar;

    public String message;

    public String passTime;

    public int followStatus;

    public long startTime;

    public long endTime;

    public String name;

    public String url;

    public String image;

    public String summary;

    public String extra;

    public String note;

    public int priority;
}
