package com.beldetia.follow.bean;

import java.util.Map;

/** A hot comment shown under a post; mAtMap holds the users it mentions, by nickname. */
public class DynamicHotCommentBean {
    private UserInfo user;
    private CommentContentInfo content;
    private transient Map mAtMap;

    public UserInfo getUser() {
        return user;
    }

    public CommentContentInfo getContent() {
        return content;
    }

    @SuppressWarnings("unchecked")
    public Map<String, DynamicAtBean> getmAtMap() {
        return mAtMap;
    }

    public void setmAtMap(Map atMap) {
        this.mAtMap = atMap;
    }
}
