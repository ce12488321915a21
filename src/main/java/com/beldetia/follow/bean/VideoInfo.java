package com.beldetia.follow.bean;

import java.io.Serializable;

/** The video of a post: its cover (still and animated), its address, length and size. */
public class VideoInfo implements Serializable {
    private String cover_url;
    private String animated_cover_url;
    private String video_url;
    private String duration;
    private String width;
    private String height;
    /** The local file it was uploaded from; not sent with the post. */
    private transient String localPath;

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getAnimated_cover_url() {
        return animated_cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
