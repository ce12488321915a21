package com.beldetia.follow.bean;

import java.io.Serializable;

/** A thumbnail of a post's video. */
public class ThumbnilInfo implements Serializable {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
