package com.beldetia.dynamic.presenter.bo;

/** A user who liked a feed item. */
public class LikeBO {
    public String userId;
    public String faceUrl;
    public String displayName;
}
