/*
 * A single reply under a comment, with its author, the user answered, text and time. Only mAtMap
 * can be set after the object is filled.
 */
package com.beldetia.follow.bean;

import java.util.Map;

/** One reply under a comment; to_user is the user it answers, mAtMap the users it mentions. */
public class CommentReplayInfo {
    private String reply_id;
    private String comment_id;
    private UserInfo user;
    private UserInfo to_user;
    private CommentContentInfo content;
    private long create_time;
    /**
     * Transient, so serialization skips it and Gson leaves it null after parsing. It is filled
     * afterwards through setmAtMap, as a raw, unchecked Map.
     */
    private transient Map mAtMap;

    public String getReply_id() {
        return reply_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public UserInfo getUser() {
        return user;
    }

    public UserInfo getTo_user() {
        return to_user;
    }

    public CommentContentInfo getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public Map getmAtMap() {
        return mAtMap;
    }

    public void setmAtMap(Map mAtMap) {
        this.mAtMap = mAtMap;
    }
}
