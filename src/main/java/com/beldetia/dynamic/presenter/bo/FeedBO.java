package com.beldetia.dynamic.presenter.bo;

import java.util.ArrayList;
import java.util.List;

/** A published feed item: its media, counts, and the newest comments and likes it shows. */
public class FeedBO {
    public FeedType feedType;
    public String feedId;
    public String videoUrl;
    public String coverUrl;
    public int commentCount;
    public int likeCount;
    public boolean liked;
    public List<CommentBO> commentList = new ArrayList<>();
    public List<LikeBO> likeList = new ArrayList<>();

    public enum FeedType {
        SHORT_VIDEO
    }
}
