package com.beldetia.follow.bean;

/** A notice about the user's posts (a like, comment or reply), as the notice list sends it. */
public class DynamicNoticeInfo {
    private UserInfo sender;
    private String text;
    private long created_at;

    public UserInfo getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public long getCreated_at() {
        return created_at;
    }
}
