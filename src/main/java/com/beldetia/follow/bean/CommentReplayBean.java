package com.beldetia.follow.bean;

import java.util.LinkedList;

/** A page of replies under a comment, and where the next page starts. */
public class CommentReplayBean {
    private LinkedList<CommentReplayInfo> data;
    private boolean has_more;
    private String last_id;

    public LinkedList<CommentReplayInfo> getData() {
        return data;
    }

    public boolean getHas_more() {
        return has_more;
    }

    public String getLast_id() {
        return last_id;
    }
}
