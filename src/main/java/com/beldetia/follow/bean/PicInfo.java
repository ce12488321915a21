package com.beldetia.follow.bean;

import android.net.Uri;

import java.io.Serializable;

/** A picture of a post: its uploaded url, image type, size and place in the post. */
public class PicInfo implements Serializable {
    private String pic_url;
    private String image_type;
    private int width;
    private int height;
    private int index;
    /** The local picture it was uploaded from; not sent with the post. */
    private transient Uri sourceUri;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }
}
