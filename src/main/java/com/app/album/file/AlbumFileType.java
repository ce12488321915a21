package com.app.album.file;

import com.app.album.holder.AlbumFunctionViewHolder;
import com.app.album.holder.AlbumImageViewHolder;
import com.app.album.holder.AlbumLoadMoreViewHolder;
import com.app.album.holder.AlbumVideoViewHolder;
import com.app.album.holder.BaseViewHolder;
import com.plusme.live.R;

/**
 * The kinds of cell in the album grid, each with its holder class and layout. The adapter uses
 * the ordinal as the view type.
 */
public enum AlbumFileType {
    ITEM_TYPE_IMAGE(AlbumImageViewHolder.class, R.layout.album_item_image),
    ITEM_TYPE_VIDEO(AlbumVideoViewHolder.class, R.layout.album_item_video),
    ITEM_TYPE_TAKE_PHOTO(AlbumFunctionViewHolder.class, R.layout.album_item_function),
    ITEM_TYPE_TAKE_VIDEO(AlbumFunctionViewHolder.class, R.layout.album_item_function),
    MORE(AlbumLoadMoreViewHolder.class, R.layout.album_item_more);

    private final Class<? extends BaseViewHolder> viewHolderClass;
    private final int layoutId;

    AlbumFileType(Class<? extends BaseViewHolder> viewHolderClass, int layoutId) {
        this.viewHolderClass = viewHolderClass;
        this.layoutId = layoutId;
    }

    public Class<? extends BaseViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
