package com.beldetia.follow.bean;

/**
 * The row under a comment's replies: how many replies the list shows so far, whether the server
 * has more, the arrow's state and the text that counts the replies.
 */
public class ReplyFootBean {
    private String comment_id;
    private String last_id;
    private int hasMore;
    private int imgStatus;
    private int currentPosition;
    private String footTip;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    /** 1 while the server has more replies, else 0. */
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore ? 1 : 0;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getFootTip() {
        return footTip;
    }

    public void setFootTip(String footTip) {
        this.footTip = footTip;
    }
}
