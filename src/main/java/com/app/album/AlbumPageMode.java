package com.app.album;

/**
 * What the album lets the user pick: images only (several at once) or images and videos alike.
 */
public enum AlbumPageMode {
    Image_Multi,
    All
}
