package com.app.album;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How an album screen is opened: its tabs, what may be picked and how many images at most.
 * Built through {@link Builder} and handed to AlbumFragment as a serialized argument.
 */
public class AlbumCreateInfo implements Serializable {

    private final ArrayList<AlbumPageInfo> albumPageInfoList;
    private final AlbumPageMode albumSelectMode;
    private final boolean multiSelect;
    private final boolean videoWhite;
    private int maxImageCount;

    public AlbumCreateInfo(Builder builder) {
        albumPageInfoList = new ArrayList<>(builder.pages);
        albumSelectMode = builder.pageMode;
        multiSelect = builder.multiSelect;
        videoWhite = builder.videoWhite;
        maxImageCount = builder.maxSelectCount;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<AlbumPageInfo> getAlbumPageInfoList() {
        return albumPageInfoList;
    }

    public AlbumPageMode getAlbumSelectMode() {
        return albumSelectMode;
    }

    /** The bottom bar carries the confirm button for a multiple selection. */
    public boolean isShowBottom() {
        return multiSelect;
    }

    public boolean isVideoWhite() {
        return videoWhite;
    }

    public int getMaxImageCount() {
        return maxImageCount;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public static class Builder {
        public boolean splitSelectMode;
        public int maxSelectCount;
        public AlbumPageMode pageMode = AlbumPageMode.All;
        public boolean multiSelect;
        public boolean setByImageView;
        public boolean videoWhite;
        public final ArrayList<AlbumPageInfo> pages = new ArrayList<>();
    }
}
