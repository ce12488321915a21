package com.app.album;

import com.plusme.live.R;

/**
 * The tab of the album: all media, images only or videos only, each with its tab title.
 */
public enum AlbumPageType {
    ALl(R.string.album_page_all),
    IMAGE(R.string.album_page_image),
    VIDEO(R.string.album_page_video);

    private final int title;

    AlbumPageType(int title) {
        this.title = title;
    }

    public int getTitle() {
        return title;
    }
}
