/*
 * A comment with its author, text, creation time, like and reply counts, and the first page of
 * replies. Only the like fields and mAtMap can be changed after the object is filled.
 */
package com.beldetia.follow.bean;

import java.util.Map;

/** One comment of a feed, as the comment list sends it; mAtMap holds the users it mentions. */
public class CommentBean {
    private String comment_id;
    private UserInfo user;
    private CommentContentInfo content;
    private long create_time;
    /**
     * Kept as text, not a number, so it is stored back as a String through setLike_count.
     */
    private String like_count;
    private int is_like;
    private String reply_count;
    private CommentReplayBean reply_list;
    /**
     * Transient, so Java serialization skips it, and Gson does too by default. It must be set
     * after parsing through setmAtMap. It is a raw Map, so its key and value types are not
     * checked.
     */
    private transient Map mAtMap;

    public String getComment_id() {
        return comment_id;
    }

    public UserInfo getUser() {
        return user;
    }

    public CommentContentInfo getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getReply_count() {
        return reply_count;
    }

    public CommentReplayBean getReply_list() {
        return reply_list;
    }

    public Map getmAtMap() {
        return mAtMap;
    }

    public void setmAtMap(Map mAtMap) {
        this.mAtMap = mAtMap;
    }
}
