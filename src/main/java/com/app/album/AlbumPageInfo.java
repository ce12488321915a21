package com.app.album;

import java.io.Serializable;

/**
 * One tab of the album: which media it lists and how many items may be picked on it. The
 * "take photo" and "take video" cells are offered on the tabs that list that kind of media.
 */
public class AlbumPageInfo implements Serializable {

    private int maxSelectCount;
    private AlbumPageType pageType = AlbumPageType.ALl;

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public AlbumPageType getPageType() {
        return pageType;
    }

    public void setPageType(AlbumPageType pageType) {
        this.pageType = pageType;
    }

    public boolean isShowTakePhoto() {
        return pageType != AlbumPageType.VIDEO;
    }

    public boolean isShowTakeVideo() {
        return pageType != AlbumPageType.IMAGE;
    }
}
